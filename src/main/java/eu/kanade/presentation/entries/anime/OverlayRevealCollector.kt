/*
 * Final collector, which writes each revealed value into the shared overlay state;
 * distinctUntilChanged upstream keeps repeated values out.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class OverlayRevealCollector(
    private val isReverseScrollingOverlay: MutableState<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        isReverseScrollingOverlay.value = value
    }
}
