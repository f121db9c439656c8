/*
 * Writes every emitted reveal flag straight into the reverse-scrolling overlay state, so the
 * latest emission wins.
 */
package eu.kanade.presentation.entries.manga

import kotlinx.coroutines.flow.FlowCollector

private class OverlayRevealCollector(
    private val isReverseScrollingOverlay: androidx.compose.runtime.MutableState<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(
        revealished: Boolean,
    ) {
        isReverseScrollingOverlay.value = revealished
    }
}
