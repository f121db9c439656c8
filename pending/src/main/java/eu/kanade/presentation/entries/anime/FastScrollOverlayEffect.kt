/*
 * Drives the reverse-scroll overlay flag from the list's scroll state. FastScrollOverlayReducer
 * folds each snapshot of scroll progress, first index and offset into an accumulator. RevealedFlow
 * then takes the accumulator's revealed flag, and OverlayRevealCollector receives only the changes
 * and writes them to the shared state.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import eu.kanade.presentation.entries.TitleFastScrollOverlayAccumulator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.runningFold

internal class FastScrollOverlayEffect(
    private val lazyListState: LazyListState,
    private val episodesExpanded: MutableState<Boolean>,
    private val isReverseScrollingOverlay: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The fold starts from the current position with revealed set to false. If the reducer
        // lags, conflate drops the snapshots in between, so only the latest scroll state is
        // folded.
        RevealedFlow(
            snapshotFlow {
                Triple(
                    lazyListState.isScrollInProgress,
                    lazyListState.firstVisibleItemIndex,
                    lazyListState.firstVisibleItemScrollOffset,
                )
            }
                .conflate()
                .runningFold(
                    TitleFastScrollOverlayAccumulator(
                        lazyListState.firstVisibleItemIndex,
                        lazyListState.firstVisibleItemScrollOffset,
                        false,
                    ),
                    FastScrollOverlayReducer(episodesExpanded)::invoke,
                ),
        )
            .distinctUntilChanged()
            .collect(OverlayRevealCollector(isReverseScrollingOverlay))
    }
}
