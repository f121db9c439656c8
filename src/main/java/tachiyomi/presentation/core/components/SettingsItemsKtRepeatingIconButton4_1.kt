/*
 * Fires the current click listener again and again while the pressed flag stays true, and shortens
 * the pause after each click by the decay factor, down to a floor.
 */
package tachiyomi.presentation.core.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun repeatClickWhilePressed(
    maxDelayMillis: Long,
    delayDecayFactor: Float,
    minDelayMillis: Long,
    pressed: MutableState<Boolean>,
    currentClickListener: MutableState<() -> Unit>,
) {
    var localDelay = maxDelayMillis
    while (pressed.value) {
        currentClickListener.value.invoke()
        delay(localDelay)

        // Reduce delay according to decay
        localDelay = (localDelay - (localDelay * delayDecayFactor)).toLong()

        // Ensure delay does not go below the minimum
        if (localDelay < minDelayMillis) {
            // With a max of 400, a decay of 0.5 and a min of 100, the pauses run 400, 200, 100,
            // 100 and so on.
            localDelay = minDelayMillis
        }
    }
}
