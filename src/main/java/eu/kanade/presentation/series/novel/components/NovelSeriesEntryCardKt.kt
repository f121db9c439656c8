/*
 * Draws a glass-styled card for one library novel in a series. The card shows a caller-supplied
 * label above the novel's title and its read/total chapter count. Selecting the entry animates a
 * slight scale-up, and completed entries are drawn dimmed. cardModifier styles the outer card,
 * while modifier goes on the inner row, which carries the click and long-click handlers.
 */
@file:JvmName("NovelSeriesEntryCardKt")

package eu.kanade.presentation.series.novel.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import eu.kanade.presentation.entries.components.aurora.GlassmorphismCard
import eu.kanade.presentation.theme.AuroraTheme

import tachiyomi.domain.library.novel.LibraryNovel

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NovelSeriesEntryCard(
    novel: LibraryNovel,
    title: String,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    cardModifier: Modifier,
) {
    val colors = AuroraTheme.colors
    // An entry counts as completed once every known chapter has been read.
    val isCompleted = novel.totalChapters > 0L && novel.readCount >= novel.totalChapters
    // When selected toggles, the scale eases between 1.0 and 1.02 instead of jumping.
    val scale by animateFloatAsState(
        targetValue = if (selected) 1.02f else 1.0f,
        label = "series_entry_card_scale",
    )
    // Completed entries get alpha 0.72 on the whole card, and the animated scale is applied after
    // that through a graphics layer.
    GlassmorphismCard(
        modifier = cardModifier.alpha(if (isCompleted) 0.72f else 1.0f).graphicsLayer(
            scaleX = scale,
            scaleY = scale,
        ),
        blurRadius = 16.dp,
        borderWidth = 4.dp,
        borderOpacity = 0f,
        content = {
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .combinedClickable(onClick = onClick, onLongClick = onLongClick)
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1 gives the title column all the width the count text leaves. This keeps
                // the count at the row's end, while long titles stop at two lines with an
                // ellipsis.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = title,
                        color = colors.textSecondary,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Text(
                        text = novel.novel.title,
                        color = colors.textPrimary,
                        style = MaterialTheme.typography.titleSmall,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // Shown as readCount/totalChapters, for example 3/10. The count turns to the
                // primary text color once the entry is completed.
                Text(
                    text = "${novel.readCount}/${novel.totalChapters}",
                    color = if (isCompleted) colors.textPrimary else colors.textSecondary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        },
    )
}
