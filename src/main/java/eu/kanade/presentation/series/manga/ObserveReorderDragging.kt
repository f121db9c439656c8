/*
 * Suspends while the caller's coroutine runs. It turns snapshot changes of the reorderable state's
 * dragging flag into a flow and passes each value to DragEndReorderCollector.
 */
package eu.kanade.presentation.series.manga

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlin.jvm.internal.Ref
import sh.calvin.reorderable.ReorderableLazyListState
import tachiyomi.domain.library.manga.LibraryManga

/**
 * Commits a series reorder only when a drag FINISHES, not during it.
 */
private suspend fun observeReorderDragging(
    reorderableState: ReorderableLazyListState,
    previewEntries: androidx.compose.runtime.snapshots.SnapshotStateList<LibraryManga>,
    isDraggingSeriesEntry: MutableState<Boolean>,
    committedEntryIds: MutableState<List<Long>>,
    reorderEntriesLatest: MutableState<(List<Long>) -> Unit>,
) {
    // This starts false, so the first emission can't look like a drag ending.
    val wasDragging = Ref.BooleanRef()
    // snapshotFlow emits only when the value read changes, so repeated false values don't trigger
    // another commit.
    snapshotFlow { reorderableState.isAnyItemDragging }
        .collect(
            DragEndReorderCollector(
                wasDragging,
                previewEntries,
                isDraggingSeriesEntry,
                committedEntryIds,
                reorderEntriesLatest,
            ),
        )
}
