/*
 * One-argument callback whose job is picked by classId. Id 0 records a new maximum scroll height
 * in an int state and clamps the stored collapse progress into that range. Every other id treats
 * target as haptics, taps, and stores the Boolean argument in the state. All casts are unchecked,
 * so an argument or target of the wrong type throws ClassCastException.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import kotlin.ranges.coerceIn

import tachiyomi.presentation.core.util.AppHaptics

class HomeHubStateAction(
    private val target: Any,
    private val collapseProgressState: MutableState<Any?>,
    private val classId: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (classId) {
            0 -> {
                val maxScrollPx = value as Int
                // A height of zero or less is ignored, since clamping to it would force progress
                // to 0.
                if (maxScrollPx <= 0) return
                val intState = target as MutableIntState
                // Writes happen only on a real change. For example, a height going from 300 to 200
                // with progress 250 leaves progress at 200.
                if (intState.intValue != maxScrollPx) {
                    intState.intValue = maxScrollPx
                    // The stored progress must be a Float, or this cast throws.
                    collapseProgressState.value = (collapseProgressState.value as Float).coerceIn(
                        0f,
                        maxScrollPx.toFloat(),
                    )
                }
            }

            1 -> (target as AppHaptics).let { haptics ->
                (value as Boolean).let { enabled ->
                    haptics.tap()
                    collapseProgressState.value = enabled
                }
            }

            2 -> (target as AppHaptics).let { haptics ->
                (value as Boolean).let { enabled ->
                    haptics.tap()
                    collapseProgressState.value = enabled
                }
            }

            else -> (target as AppHaptics).let { haptics ->
                (value as Boolean).let { enabled ->
                    haptics.tap()
                    collapseProgressState.value = enabled
                }
            }
        }
    }
}
