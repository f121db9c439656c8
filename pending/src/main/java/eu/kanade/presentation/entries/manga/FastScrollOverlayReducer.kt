/*
 * Casts each untyped triple of drag flag, first visible index and first visible offset, then folds
 * it with the live chapters-expanded value into the next fast-scroll overlay accumulator through
 * reduceTitleFastScrollOverlayAccumulator.
 */
package eu.kanade.presentation.entries.manga

import eu.kanade.presentation.entries.TitleFastScrollOverlayAccumulator
import eu.kanade.presentation.entries.reduceTitleFastScrollOverlayAccumulator

private class FastScrollOverlayReducer(
    private val chaptersExpanded: androidx.compose.runtime.MutableState<Boolean>,
) : (TitleFastScrollOverlayAccumulator, Triple<*, *, *>) -> TitleFastScrollOverlayAccumulator {
    override fun invoke(
        accumulator: TitleFastScrollOverlayAccumulator,
        triple: Triple<*, *, *>,
    ): TitleFastScrollOverlayAccumulator {
        val (isDragging, firstVisibleIndex, firstVisibleOffset) = triple
        return reduceTitleFastScrollOverlayAccumulator(
            accumulator,
            chaptersExpanded.value,
            isDragging as Boolean,
            (firstVisibleIndex as Number).toInt(),
            (firstVisibleOffset as Number).toInt(),
        )
    }
}
