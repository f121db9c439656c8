/*
 * Draws one row of the anime migration source list. The source name sits on the left and takes the
 * free width, and the count of matching library anime sits on the right. Tap and long press are
 * handed to the caller.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.animesource.AnimeSource

/** A row of the anime migration list: the source's name and how many library anime it holds. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun MigrateAnimeSourceItem(
    source: AnimeSource,
    matchCount: Long,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The clickable comes before padding, so the whole padded row takes taps and long presses.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        // weight(1f) gives the name all the width the count does not need, which pushes the count
        // to the row's end.
        Text(source.name, modifier = Modifier.weight(1f))
        Text(matchCount.toString(), style = MaterialTheme.typography.labelLarge)
    }
}
