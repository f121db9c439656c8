/*
 * Sends only each accumulator's revealed flag downstream and drops the rest of the fold state.
 */
package eu.kanade.presentation.entries.anime

import eu.kanade.presentation.entries.TitleFastScrollOverlayAccumulator
import kotlinx.coroutines.flow.FlowCollector

internal class RevealedFlowCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<TitleFastScrollOverlayAccumulator> {
    override suspend fun emit(value: TitleFastScrollOverlayAccumulator) {
        collector.emit(value.revealed)
    }
}
