/*
 * Adapts the shared fold function to runningFold by unpacking the scroll-state triple. It reads
 * the expanded flag at each step instead of capturing it once.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.MutableState
import eu.kanade.presentation.entries.TitleFastScrollOverlayAccumulator
import eu.kanade.presentation.entries.reduceTitleFastScrollOverlayAccumulator

internal class FastScrollOverlayReducer(
    private val episodesExpanded: MutableState<Boolean>,
) {
    /**
     * The triple holds, in order: whether a scroll is in progress, the first visible index, and
     * the scroll offset.
     */
    suspend operator fun invoke(
        accumulator: TitleFastScrollOverlayAccumulator,
        it: Triple<Boolean, Int, Int>,
    ) = reduceTitleFastScrollOverlayAccumulator(
        accumulator,
        episodesExpanded.value,
        it.first,
        it.second,
        it.third,
    )
}
