/*
 * Forwards every tap to the handler currently stored in the State, so updated handlers apply
 * without rebuilding this.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.State

private class ShortTapForwarderThree(
    private val latestReaderShortTapHandlerDelegate: State<(Float, Float) -> Unit>,
) : (Float, Float) -> Unit {
    override fun invoke(x: Float, y: Float) {
        latestReaderShortTapHandlerDelegate.value.invoke(x, y)
    }
}
