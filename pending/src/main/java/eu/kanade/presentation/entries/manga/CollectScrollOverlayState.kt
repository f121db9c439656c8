/*
 * Turns chapter-list scroll positions into a reverse-scrolling flag for an overlay. A snapshot
 * flow emits index and offset pairs, conflated so a slow collector sees only the latest. Each pair
 * is folded through TitleFastScrollOverlayAccumulator, and the resulting direction decides the
 * flag. distinctUntilChanged writes the state only when the flag flips.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

import eu.kanade.presentation.entries.TitleFastScrollOverlayAccumulator

import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold

private suspend fun collectScrollOverlayState(
    lazyListState: LazyListState,
    chaptersExpanded: MutableState<Boolean>,
    isReverseScrollingOverlay: MutableState<Boolean>,
) {
    // Reading both values inside snapshotFlow makes it emit when either one changes.
    snapshotFlow {
        lazyListState.firstVisibleItemIndex to lazyListState.firstVisibleItemScrollOffset
    }
        .conflate()
        .runningFold(
            initial = TitleFastScrollOverlayAccumulator(
                firstVisibleItemIndex = lazyListState.firstVisibleItemIndex,
                firstVisibleItemScrollOffset = lazyListState.firstVisibleItemScrollOffset,
                false,
            ),
        ) { acc, (index, offset) ->
            val chaptersExpandedValue = chaptersExpanded.value
            // The accumulator starts with expanded false, so if the list is already expanded, the
            // first emission takes this branch.
            if (chaptersExpandedValue != acc.chaptersExpanded) {
                acc.recordManualExpansionToggle(index, offset, chaptersExpandedValue)
            } else {
                acc.nextOffset(index, offset)
            }
        }
        .map { overlay -> overlay.direction?.isReverse ?: false }
        .distinctUntilChanged()
        .collect { isReverse ->
            isReverseScrollingOverlay.value = isReverse
        }
}
