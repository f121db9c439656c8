/*
 * Shows a series' entries as a drag-reorderable lazy list and reports a new order only when a drag
 * ends. A local mutable copy of the entries serves as the preview. onMove rearranges it during a
 * drag, one effect reloads it from the series whenever no drag is active, and a second effect
 * watches the drag flag and sends the reordered ids to onReorderEntries.
 * novelSeriesEntryListContent builds the rows from this preview list and the reorderable state.
 */
package eu.kanade.presentation.series.novel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraColors
import kotlinx.coroutines.CoroutineScope
import sh.calvin.reorderable.rememberReorderableLazyListState
import tachiyomi.presentation.core.util.plus

internal class NovelSeriesReorderContent(
    private val series: tachiyomi.domain.series.novel.model.LibraryNovelSeries,
    private val onReorderEntries: kotlin.jvm.functions.Function1<kotlin.collections.List<kotlin.Long>, kotlin.Unit>,
    private val listState: LazyListState,
    private val file: java.io.File,
    private val readingTarget: eu.kanade.presentation.series.novel.NovelSeriesReadingTarget,
    private val onEntryIndexChanged: kotlin.jvm.functions.Function2<kotlin.Int, kotlin.Int, kotlin.Unit>,
    private val colors: AuroraColors,
    private val novels: kotlin.collections.List<tachiyomi.domain.library.novel.LibraryNovel>,
    private val onNovelClicked: kotlin.jvm.functions.Function1<tachiyomi.domain.library.novel.LibraryNovel, kotlin.Unit>,
    private val onRemoveEntryClicked: kotlin.jvm.functions.Function1<kotlin.Long, kotlin.Unit>,
    private val state: eu.kanade.tachiyomi.ui.series.novel.NovelSeriesScreenModel.State,
    private val isDraggingSeriesEntry: androidx.compose.runtime.MutableState<kotlin.Boolean>,
    private val selectedEntryIndex: androidx.compose.runtime.MutableIntState,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Keyed only on the series id, so the copy is rebuilt only when a different series is
        // shown. New entry lists for the same series arrive through the resync effect below.
        val entries = remember(this.series.id) { this.series.entries.toMutableStateList() }
        val committedEntryIds = this.series.entries.map { it.id }
        // rememberUpdatedState lets the long-lived collector compare against the latest committed
        // ids, not the ones captured when it started.
        val committedEntryIdsState = rememberUpdatedState(committedEntryIds)
        // Same reason: the collector always calls the current callback, not the one from its first
        // composition.
        val onReorderEntriesState = rememberUpdatedState(this.onReorderEntries)
        val onMove: suspend CoroutineScope.(LazyListItemInfo, LazyListItemInfo) -> Unit = remember(entries) {
            {
                from, to ->
                val fromIndex = entries.indexOfFirst { it.id == from.key }
                val toIndex = entries.indexOfFirst { it.id == to.key }
                // If either item cannot be found, the move is ignored and the preview stays as it
                // was.
                if (fromIndex != -1 && toIndex != -1) {
                    // Removing first and then inserting at the target's old index puts the item
                    // where the target was. In [A,B,C], moving 0 to 2 gives [B,C,A], and moving 2
                    // to 0 gives [C,A,B].
                    entries.add(toIndex, entries.removeAt(fromIndex))
                }
                Unit
            }
        }
        val reorderableState = rememberReorderableLazyListState(
            this.listState, 
            padding, 
            onMove = onMove
        )

        // Resync the preview list with the committed entries unless a drag is in progress
        LaunchedEffect(this.series.entries) {
            // Skipping during a drag stops an incoming list from overwriting the order being
            // dragged.
            if (!reorderableState.isAnyItemDragging) {
                entries.clear()
                entries.addAll(series.entries)
            }
        }

        // Commit the new order once a drag ends
        LaunchedEffect(reorderableState) {
            // Holds the previous emission, so only a change from true to false counts as the end
            // of a drag.
            var wasDragging = false
            snapshotFlow { reorderableState.isAnyItemDragging }
                .collect {
                    // Each emission is copied into the caller-owned isDraggingSeriesEntry flag.
                    isDragging ->
                    isDraggingSeriesEntry.value = isDragging
                    if (wasDragging && !isDragging) {
                        val newOrder = entries.map { it.id }
                        // A drag that ends where it began leaves the ids equal to the committed
                        // list, so no reorder is sent.
                        if (newOrder != committedEntryIdsState.value) {
                            onReorderEntriesState.value(newOrder)
                        }
                    }
                    wasDragging = isDragging
                }
        }

        // The rows get the preview list rather than series.entries, so the dragged order shows
        // before it is committed. 100dp of bottom padding is added on top of the incoming padding.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = this.listState,
            contentPadding = padding.plus(
                PaddingValues(start = 12.dp, end = 12.dp, bottom = 100.dp)
            ),
            content = novelSeriesEntryListContent(
                entries, 
                this.state, 
                this.series, 
                this.file, 
                this.readingTarget, 
                this.onEntryIndexChanged, 
                this.selectedEntryIndex, 
                this.colors, 
                this.novels, 
                reorderableState, 
                this.onNovelClicked, 
                this.onRemoveEntryClicked
            )
        )
    }
}
