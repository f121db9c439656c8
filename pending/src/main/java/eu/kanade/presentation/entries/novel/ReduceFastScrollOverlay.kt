/*
 * Adapts a Boolean state and a triple to the shared fast-scroll overlay reducer.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.runtime.MutableState

import eu.kanade.presentation.entries.TitleFastScrollOverlayAccumulator
import eu.kanade.presentation.entries.reduceTitleFastScrollOverlayAccumulator

/**
 * Reads value at call time and passes first, second and third as separate arguments, in order.
 */
internal fun MutableState<Boolean>.reduceFastScrollOverlay(
    accumulator: TitleFastScrollOverlayAccumulator,
    reverseScrolling: Triple<Boolean, Int, Int>,
) = reduceTitleFastScrollOverlayAccumulator(
    accumulator,
    value,
    reverseScrolling.first,
    reverseScrolling.second,
    reverseScrolling.third,
)
