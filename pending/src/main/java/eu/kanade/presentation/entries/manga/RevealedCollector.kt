/*
 * Forwards only the revealed flag of each overlay accumulator to a Boolean downstream collector,
 * suspending until that downstream emit returns.
 */
package eu.kanade.presentation.entries.manga

import eu.kanade.presentation.entries.TitleFastScrollOverlayAccumulator
import kotlinx.coroutines.flow.FlowCollector

private class RevealedCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<TitleFastScrollOverlayAccumulator> {
    override suspend fun emit(
        value: TitleFastScrollOverlayAccumulator,
    ) {
        downstream.emit(value.revealed)
    }
}
