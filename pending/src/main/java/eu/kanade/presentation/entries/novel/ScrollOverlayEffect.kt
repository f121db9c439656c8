/*
 * Keeps the reverse-scrolling overlay flag in step with the chapter list's scroll position. invoke
 * suspends while collecting, so it keeps running until its coroutine is cancelled.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import eu.kanade.presentation.entries.TitleFastScrollOverlayAccumulator
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold

@Suppress("detekt:LambdaParameterEventTrailing")
internal class ScrollOverlayEffect(
    private val lazyListState: LazyListState,
    private val chaptersExpanded: MutableState<Boolean>,
    private val isReverseScrollingOverlay: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        // Folds scroll positions into an accumulator and publishes the scroll direction to the overlay state
        snapshotFlow { lazyListState.firstVisibleItemIndex to lazyListState.firstVisibleItemScrollOffset }
            .conflate()
            .runningFold(
                initial = TitleFastScrollOverlayAccumulator(
                    lazyListState.firstVisibleItemIndex,
                    lazyListState.firstVisibleItemScrollOffset,
                    false,
                ),
            ) { accumulator, (index, offset) ->
                accumulateTitleFastScrollOverlayAccumulator(
                    previousAccumulator = accumulator,
                    isExpanded = chaptersExpanded.value,
                    currentIndex = index,
                    currentOffset = offset,
                )
            }
            .map { it.isScrollingUp }
            .distinctUntilChanged()
            .collect { isReverseScrollingOverlay.value = it }
    }
}
