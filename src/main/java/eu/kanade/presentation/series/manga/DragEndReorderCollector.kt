/*
 * Commits the preview order when a drag ends. Each emission first copies the flag into
 * isDraggingSeriesEntry. A change from true to false then reads the preview ids and calls the
 * latest reorder callback. wasDragging holds the previous flag between emissions.
 */
package eu.kanade.presentation.series.manga

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import tachiyomi.domain.library.manga.LibraryManga

internal class DragEndReorderCollector(
    private val wasDragging: Ref.BooleanRef,
    private val previewEntries: androidx.compose.runtime.snapshots.SnapshotStateList<LibraryManga>,
    private val isDraggingSeriesEntry: MutableState<Boolean>,
    private val committedEntryIds: MutableState<List<Long>>,
    private val reorderEntriesLatest: MutableState<(List<Long>) -> Unit>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        isDraggingSeriesEntry.value = value
        // The `wasDragging` guard is what stops a mid-drag commit — it only fires when dragging ends.
        if (wasDragging.element && !value) {
            val finalIds = previewEntries.map { it.id }
            // If the drop leaves the order unchanged, for example [1,2,3] before and after, no
            // commit is made.
            if (finalIds != committedEntryIds.value) {
                reorderEntriesLatest.value(finalIds)
            }
        }
        // This is updated last so the next emission compares against this value.
        wasDragging.element = value
    }
}
