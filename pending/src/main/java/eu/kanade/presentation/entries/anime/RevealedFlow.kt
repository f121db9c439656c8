/*
 * Maps a flow of overlay accumulators to their revealed flags by wrapping each downstream
 * collector in a RevealedFlowCollector.
 */
package eu.kanade.presentation.entries.anime

import eu.kanade.presentation.entries.TitleFastScrollOverlayAccumulator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RevealedFlow(
    private val source: Flow<TitleFastScrollOverlayAccumulator>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(RevealedFlowCollector(collector))
    }
}
