/*
 * Draws one row of the novel reading history from a NovelHistoryWithRelations: cover, title, a
 * status line built from the chapter number and the read time, and a delete button. Taps are split
 * three ways by nesting. The cover and the delete button handle their own clicks, and any other
 * tap on the row falls through to onClickResume. The private formatNumber helper drops a zero
 * fraction, so whole chapter numbers print without a decimal point.
 */
package eu.kanade.presentation.history.novel.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import eu.kanade.presentation.theme.AuroraTheme
import java.text.DateFormat
import tachiyomi.domain.history.novel.model.NovelHistoryWithRelations
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** One history row: the cover opens the novel, the row resumes its chapter, the bin removes it. */
@Composable
fun NovelHistoryItem(
    history: NovelHistoryWithRelations,
    onClickCover: () -> Unit,
    onClickResume: () -> Unit,
    onClickDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AuroraTheme.colors
    // clickable comes before padding, so the ripple and hit area cover the whole padded 96dp row,
    // not only its contents.
    Row(
        modifier = modifier
            .clickable(onClick = onClickResume)
            .height(96.dp)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The cover's own clickable is the innermost one, so it takes taps on the cover and they
        // open the novel instead of resuming.
        AsyncImage(
            model = history.thumbnailUrl,
            contentDescription = null,
            modifier = Modifier.width(54.dp).height(80.dp).clickable(onClick = onClickCover),
        )
        // weight(1f) gives this column all the width left between the 54dp cover and the delete
        // button.
        Column(Modifier.weight(1f).padding(horizontal = 16.dp)) {
            Text(history.title, maxLines = 2, overflow = TextOverflow.Ellipsis, color = colors.textPrimary)
            // Only the time of day is shown, in the default locale's short form; a null readAt
            // gives an empty string.
            val time = history.readAt?.let { DateFormat.getTimeInstance(DateFormat.SHORT).format(it) }.orEmpty()
            // A negative chapter number leaves the chapter part out, e.g. -1.0 gives an empty
            // string.
            val chapter = if (history.chapterNumber >= 0) {
                stringResource(MR.strings.history_chapter_number, formatNumber(history.chapterNumber))
            } else {
                ""
            }
            // Empty parts are dropped before joining, so the separator appears only between two
            // real parts; with neither part, the line is empty.
            Text(listOf(chapter, time).filter { it.isNotEmpty() }.joinToString(" - "), color = colors.textSecondary)
        }
        IconButton(onClick = onClickDelete) {
            Icon(Icons.Outlined.Delete, contentDescription = stringResource(MR.strings.action_delete))
        }
    }
}

/**
 * 12.0 % 1.0 is 0.0, so 12.0 prints as 12, while 12.5 keeps its fraction and prints as 12.5.
 */
private fun formatNumber(number: Double): String =
    if (number % 1.0 == 0.0) number.toLong().toString() else number.toString()
