/*
 * Lays out one comfortable library grid card: a 2:3 cover box with two optional overlay slots,
 * then the title beneath it. A tap or long press anywhere on the card goes to onClick or
 * onLongClick.
 */
package eu.kanade.presentation.library.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage

/**
 * A grid card: the cover (dimmed by [coverAlpha], [coverBadgeStart] over its top start, [badge] over its top end) and
 * the title under it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun EntryComfortableGridItem(
    title: String,
    coverData: Any?,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    titleMaxLines: Int = 2,
    coverAlpha: Float = 1f,
    coverBadgeStart: (@Composable () -> Unit)? = null,
    badge: (@Composable () -> Unit)? = null,
) {
    // combinedClickable wraps the padding, so the 4dp margin is also part of the tap and
    // long-press area.
    Column(Modifier.combinedClickable(onClick = onClick, onLongClick = onLongClick).padding(4.dp)) {
        // The box keeps a 2:3 shape, e.g. a 120dp-wide cell gives a 180dp-tall cover.
        Box(Modifier.fillMaxWidth().aspectRatio(2f / 3f)) {
            // The alpha is set on the image only, so the badges stay fully opaque on a dimmed
            // cover.
            AsyncImage(model = coverData, contentDescription = null, modifier = Modifier.fillMaxWidth().alpha(coverAlpha))
            // The badge boxes are declared after the image, so they draw on top of it; a null slot
            // leaves an empty box.
            Box(Modifier.align(Alignment.TopStart)) { coverBadgeStart?.invoke() }
            Box(Modifier.align(Alignment.TopEnd)) { badge?.invoke() }
        }
        Text(
            text = title,
            maxLines = titleMaxLines,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(top = 4.dp),
        )
    }
}
