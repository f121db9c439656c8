/*
 * Renders a series' entries as a lazy list of sticker cards that can be reordered by dragging. A
 * local state list mirrors the entries, and the reorder callback rearranges it live while a drag
 * is running. One effect copies the series order back into that list whenever it changes and no
 * drag is running. A second effect watches the dragging flag: it collapses expandedState when a
 * drag starts, and when the drag ends it diffs the local order against the series order and
 * reports the single moved entry through onMove. Each row hands the card its actions and the drag
 * handle modifier.
 */
package eu.kanade.presentation.series.manga

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.series.manga.MangaSeriesScreenModel

import java.io.File

import kotlinx.coroutines.flow.distinctUntilChanged

import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

import tachiyomi.domain.library.manga.LibraryManga
import tachiyomi.domain.series.manga.model.LibraryMangaSeries
import tachiyomi.presentation.core.util.plus

/**
 * Holds the callbacks and shared state for the list. A drag writes false to expandedState, and
 * selectedTab is passed unchanged to every card.
 */
class MangaSeriesAuroraLazyColumnContent(
    private val series: LibraryMangaSeries,
    private val onEntryClick: (Long) -> Unit,
    private val listState: LazyListState,
    private val file: File,
    private val target: MangaSeriesReadingTarget,
    private val onResume: (series: LibraryMangaSeries, target: MangaSeriesReadingTarget) -> Unit,
    private val colors: AuroraColors,
    private val rows: List<MangaSeriesCoverRow>,
    private val onMove: (id: Long, targetPosition: Int) -> Unit,
    private val onLongPress: (LibraryManga) -> Unit,
    private val screenState: MangaSeriesScreenModel.State,
    private val expandedState: MutableState<Boolean>,
    private val selectedTab: MutableIntState
) {

    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Local copy of the entries that can be reordered while dragging
        val currentRows = remember(series.id) {
            // Keyed on series.id, so the copy is rebuilt only when another series is shown.
            // Reordered entries of the same series arrive through the resync effect instead.
            series.entries.toMutableStateList()
        }
        // These ids hold the series' stored order, which the drag-end diff compares against.
        val currentIds = series.entries.map { it.id }
        val currentItems = rememberUpdatedState(currentIds)
        // Wrapped so the long-running collector below calls the newest onMove given on
        // recomposition, not the one captured at launch.
        val updatedOnMove = rememberUpdatedState(onMove)
        // The reorder state shares listState and padding with the LazyColumn so it can map pointer
        // positions to rows. Keys are entry ids, as set in items below.
        val rowsState = rememberReorderableLazyListState(listState, padding) { from, to ->
            val fromIndex = currentRows.indexOfFirst { it.id == from.key }
            val toIndex = currentRows.indexOfFirst { it.id == to.key }
            // A key that is no longer in the local list leaves the swap undone.
            if (fromIndex != -1 && toIndex != -1) {
                // Removing and then inserting moves the entry: from 0 to 2 in [a,b,c] gives
                // [b,c,a].
                currentRows.add(toIndex, currentRows.removeAt(fromIndex))
            }
        }

        // Resync the local order with the series when it changes and nothing is being dragged
        LaunchedEffect(series.entries) {
            // Skipping during a drag keeps the in-progress order intact; an update that arrives
            // then is applied only when series.entries changes again.
            if (!rowsState.isAnyItemDragging) {
                currentRows.clear()
                currentRows.addAll(series.entries)
            }
        }

        // Report the new order once a drag ends
        LaunchedEffect(rowsState) {
            // snapshotFlow emits the initial false and then each change. With
            // distinctUntilChanged, only drag starts and drag ends pass through. The initial false
            // also runs the diff, which finds nothing when the local list matches the series.
            snapshotFlow { rowsState.isAnyItemDragging }
                .distinctUntilChanged()
                .collect { isDragging ->
                    if (isDragging) {
                        // The return skips the diff, so nothing is reported until the drag ends.
                        expandedState.value = false
                        return@collect
                    }
                    val newOrder = currentRows.map { it.id }
                    // A drag moves one entry, saved through the latest onMove with its new index:
                    // the entry now first out of place if it came from the last changed slot (moved
                    // up), else the one now at the last changed slot (moved down). [a,c,d,b] against
                    // [a,b,c,d] moves b to 3, [a,c,b] against [a,b,c] moves c to 1, and an unchanged
                    // order moves nothing.
                    val oldOrder = currentItems.value
                    // getOrNull counts any position past the end of the old order as changed.
                    val moved = newOrder.indices.filter { newOrder[it] != oldOrder.getOrNull(it) }
                    if (moved.isNotEmpty()) {
                        val movedUp = newOrder[moved.first()] == oldOrder.getOrNull(moved.last())
                        val index = if (movedUp) moved.first() else moved.last()
                        updatedOnMove.value(newOrder[index], index)
                    }
                }
        }

        // The list's content padding adds 12dp on each side and 100dp at the bottom to the given
        // padding.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = padding + PaddingValues(
                start = 12.dp,
                end = 12.dp,
                bottom = 100.dp
            )
        ) {
            // Keying by id lets Compose and the reorder state follow each row as it moves.
            items(currentRows, key = { it.id }) { manga ->
                ReorderableItem(
                    state = rowsState,
                    key = manga.id,
                ) { isDragging ->
                    val actions = MangaSeriesCoverActions(
                        onResume = { onResume(series, target) },
                        onLongPress = { onLongPress(manga) },
                        onMove = { targetPosition -> onMove(manga.id, targetPosition) },
                    )
                    // Only dragModifier starts a drag. The card's own onMove action sends a
                    // position straight to onMove, outside the drag-end diff.
                    MangaSeriesAuroraStickerCard(
                        series = series,
                        manga = manga,
                        target = target,
                        coverFile = file,
                        colors = colors,
                        rows = rows,
                        selectedTab = selectedTab,
                        screenState = screenState,
                        actions = actions,
                        isDragging = isDragging,
                        modifier = Modifier,
                        dragModifier = Modifier.draggableHandle(),
                    )
                }
            }
        }
    }
}
