/*
 * Shows the reader's chapter list in a modal bottom sheet, built from ReaderChapterListItem rows
 * the caller prepares. The list opens scrolled to the current chapter, marks it in bold primary
 * colour, and passes chapter ids back through the tap and long-press callbacks. The sheet keeps no
 * state of its own beyond the list's scroll position.
 */
package eu.kanade.presentation.reader

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** One chapter of the reader's chapter list. */
data class ReaderChapterListItem(
    val id: Long,
    val name: String,
    val date: String?,
    val scanlator: String?,
    val isCurrent: Boolean,
)

/**
 * The manga's chapters, the one being read marked and in view. A tap reads a chapter
 * ([onChapterSelected], which closes the sheet); a long press loads it behind the open sheet
 * ([onChapterLongClick]).
 */
@Composable
fun ReaderChapterListSheet(
    chapters: List<ReaderChapterListItem>,
    onDismissRequest: () -> Unit,
    onChapterSelected: (Long) -> Unit,
    onChapterLongClick: (Long) -> Unit,
) {
    /**
     * Starts at the first current chapter; indexOfFirst gives -1 when none is current, and
     * coerceAtLeast(0) turns that into the top. The index only applies when the state is first
     * created, so later changes to chapters do not scroll the list.
     */
    val listState = rememberLazyListState(chapters.indexOfFirst { it.isCurrent }.coerceAtLeast(0))
    ModalBottomSheet(onDismissRequest = onDismissRequest) {
        Text(
            stringResource(MR.strings.chapters),
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = MaterialTheme.typography.titleMedium,
        )
        LazyColumn(state = listState) {
            // Rows are keyed by chapter id, so ids must be unique; LazyColumn rejects duplicate
            // keys.
            items(chapters, key = { it.id }) { item ->
                Column(
                    Modifier.fillMaxWidth()
                        .combinedClickable(onLongClick = { onChapterLongClick(item.id) }) { onChapterSelected(item.id) }
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                ) {
                    // Only the current chapter's name is bold and in the primary colour; the
                    // others use the normal weight and onSurface.
                    Text(
                        item.name,
                        fontWeight = if (item.isCurrent) FontWeight.Bold else null,
                        color = if (item.isCurrent) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                    )
                    // Drops whichever of date and scanlator is null and joins the rest with " • ";
                    // with both null the string is empty and the second line is skipped, with only
                    // a scanlator it shows alone.
                    val details = listOfNotNull(item.date, item.scanlator).joinToString(" • ")
                    if (details.isNotEmpty()) Text(details, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
