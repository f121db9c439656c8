/*
 * Renders one novel row of a lazy list as a drag-reorderable card, given that row's index. The
 * invoke method casts the list item to LibraryNovel and wraps the card in ReorderableItem, keyed
 * by the novel's id, so the shared reorderableState can follow the row during a drag. Removal and
 * clicks go to the callbacks passed in.
 */
package eu.kanade.presentation.series.novel

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.series.novel.components.NovelSeriesEntryCard
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState
import tachiyomi.domain.library.novel.LibraryNovel

private class NovelSeriesIndexedItemContent(
    private val items: List<Any?>,
    private val reorderableState: ReorderableLazyListState,
    private val previewEntries: SnapshotStateList<LibraryNovel>,
    private val onRemoveEntryClicked: (LibraryNovel) -> Unit,
    private val onNovelClicked: (LibraryNovel) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The cast throws if the item at index is not a LibraryNovel, and the index must be within
        // items.
        val novel = items[index] as LibraryNovel
        // The position label is 1-based, so index 0 shows "1". It is shown only when
        // previewEntries holds more than one novel. The remembered lambdas stay the same across
        // recompositions until the callback or the novel changes.
        scope.ReorderableItem(reorderableState, novel.id) { isDragging ->
            NovelSeriesEntryCard(
                novel = novel,
                previewIndex = if (previewEntries.size > 1) (index + 1).toString() else null,
                isDragging = isDragging,
                dragHandle = Modifier.draggableHandle(),
                onRemove = remember(onRemoveEntryClicked, novel) { { onRemoveEntryClicked(novel) } },
                onClick = remember(onNovelClicked, novel) { { onNovelClicked(novel) } },
                modifier = Modifier.padding(vertical = 4.dp),
            )
        }
    }
}
