/*
 * Shows and hides the library chrome in response to drag scrolling. Each pre-scroll adds the drag
 * delta to a running distance kept in a shared LibraryImmersiveChromeState, and visibility flips
 * once that distance reaches hideThresholdPx in one direction. It consumes no scroll, so the
 * nested list still scrolls normally.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import eu.kanade.tachiyomi.ui.library.LibraryImmersiveChromeState

internal class ImmersiveScrollConnection(
    private val forceChromeVisible: Boolean,
    private val hideThresholdPx: Float,
    private val immersiveModeEnabled: MutableState<Boolean>,
    private val immersiveChromeState: MutableState<LibraryImmersiveChromeState>,
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val immersiveEnabled = immersiveModeEnabled.value
        if (immersiveEnabled && source == NestedScrollSource.Drag) {
            val current = immersiveChromeState.value
            // Negated so that a positive deltaY means scrolling down the list, which counts toward
            // hiding, and a negative one counts toward showing.
            val deltaY = -available.y
            val accumulated = current.accumulatedScrollPx
            var next = current
            // When forceChromeVisible is set, the else branch resets the state to its defaults on
            // every drag.
            if (immersiveModeEnabled.value && !forceChromeVisible) {
                if (deltaY != 0f) {
                    val isVisible = current.isVisible
                    next = if (isVisible) {
                        if (deltaY <= 0f) {
                            // Scrolling up while visible resets the accumulated distance
                            LibraryImmersiveChromeState(0f, isVisible)
                        } else {
                            // Clamped at the threshold. With a threshold of 100, accumulated 70
                            // plus deltaY 40 clamps to 100, which hides the chrome and resets the
                            // distance to 0.
                            val total = (accumulated + deltaY).coerceAtMost(hideThresholdPx)
                            if (total >= hideThresholdPx) {
                                LibraryImmersiveChromeState(0f, false)
                            } else {
                                LibraryImmersiveChromeState(total, isVisible)
                            }
                        }
                    } else if (deltaY >= 0f) {
                        // Scrolling down while hidden resets the accumulated distance
                        LibraryImmersiveChromeState(0f, isVisible)
                    } else {
                        // Mirror of the hiding case, using negative distances. With a threshold of
                        // 100, accumulated -90 plus deltaY -15 clamps to -100 and shows the chrome
                        // again.
                        val total = (accumulated + deltaY).coerceAtLeast(-hideThresholdPx)
                        if (total <= -hideThresholdPx) {
                            LibraryImmersiveChromeState(0f, true)
                        } else {
                            LibraryImmersiveChromeState(total, isVisible)
                        }
                    }
                }
            } else {
                next = LibraryImmersiveChromeState()
            }
            // Writes only when the state actually changed, so drags that change nothing make no
            // state write.
            if (next != current) immersiveChromeState.value = next
        }
        return Offset.Zero
    }
}
