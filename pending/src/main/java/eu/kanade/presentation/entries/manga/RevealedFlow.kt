package eu.kanade.presentation.entries.manga

import eu.kanade.presentation.entries.TitleFastScrollOverlayAccumulator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each fast-scroll overlay accumulator of [source] to its revealed flag.
 */
private class RevealedFlow(
    private val source: Flow<TitleFastScrollOverlayAccumulator>,
) : Flow<Boolean> {
    override suspend fun collect(
        collector: FlowCollector<Boolean>,
    ) {
        // Every collect starts a new collection of source, with one Boolean per accumulator.
        source.collect(RevealedCollector(collector))
    }
}
