/*
 * Pulses the right tag's glitch flag forever, on for 100–250ms and then off for 4–9s. It stops
 * only when its coroutine is cancelled.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState

import java.util.Random

import kotlinx.coroutines.delay

internal suspend fun RightTagGlitch(state: MutableState<Boolean>) {
    val random = Random(333)
    delay(random.nextLong(4000, 9000))

    while (true) {
        state.value = true
        delay(random.nextLong(100, 250))

        state.value = false

        delay(random.nextLong(4000, 9000))
    }
}
