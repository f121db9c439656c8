package eu.kanade.presentation.series.manga

import sh.calvin.reorderable.ReorderableLazyListState
import tachiyomi.domain.library.manga.LibraryManga
import tachiyomi.domain.series.manga.model.LibraryMangaSeries

/**
 * Refreshes the local preview from [series] while no item is being dragged.
 */
private suspend fun syncPreviewWhenIdle(
    reorderableState: ReorderableLazyListState,
    previewEntries: androidx.compose.runtime.snapshots.SnapshotStateList<LibraryManga>,
    series: LibraryMangaSeries,
) {
    // Replacing the list mid-drag would discard the gesture's local moves, so a series update that
    // arrives during a drag is skipped.
    if (!reorderableState.isAnyItemDragging) {
        previewEntries.clear()
        previewEntries.addAll(series.entries)
    }
}
