/*
 * Turns a flow of overlay accumulators into a flow of their revealed flags.
 */
package eu.kanade.presentation.entries.novel

import eu.kanade.presentation.entries.TitleFastScrollOverlayAccumulator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RevealedOverlayFlow(
    private val source: Flow<TitleFastScrollOverlayAccumulator>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits one flag per accumulator in source order; repeated values are not filtered out.
        source.collect { accumulator ->
            collector.emit(accumulator.revealed)
        }
    }
}
