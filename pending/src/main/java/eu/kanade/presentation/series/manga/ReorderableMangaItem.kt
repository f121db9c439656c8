/*
 * Wraps the library manga at the given position in a draggable row of a reorderable lazy list. Its
 * visible content comes from MangaSeriesItemContent, which gets the same preview list and
 * callbacks.
 */
package eu.kanade.presentation.series.manga

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState
import tachiyomi.domain.library.manga.LibraryManga

@Composable
fun LazyItemScope.ReorderableMangaItem(
    items: List<LibraryManga>,
    index: Int,
    reorderableState: ReorderableLazyListState,
    previewEntries: SnapshotStateList<MangaSeriesPreviewUi>,
    onRemoveEntryClicked: (MangaSeriesPreviewUi) -> Unit,
    onMangaClicked: (Long) -> Unit,
) {
    val item = items[index]

    // The manga id is the reorder key, so ids must be unique within items for dragging to follow
    // the right row.
    ReorderableItem(
        state = reorderableState,
        key = item.id,
    ) {
        MangaSeriesItemContent(
            libraryManga = item,
            index = index,
            previewEntries = previewEntries,
            onRemoveEntryClicked = onRemoveEntryClicked,
            onMangaClicked = onMangaClicked,
        )
    }
}
