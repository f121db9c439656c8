/*
 * Writes each revealed flag it receives into the overlay state, so the last emitted value wins.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.FlowCollector

internal class OverlayRevealCollector(
    private val isReverseScrollingOverlay: MutableState<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(revealed: Boolean) {
        isReverseScrollingOverlay.value = revealed
    }
}
