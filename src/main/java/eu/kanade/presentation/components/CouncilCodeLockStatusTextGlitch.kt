/*
 * Pulses the status text's glitch flag forever, on for 200–400ms and then off for 2.5–6.5s. It
 * ends only through cancellation.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState

import java.util.Random

import kotlinx.coroutines.delay

internal suspend fun StatusTextGlitch(state: MutableState<Boolean>) {
    val random = Random(444)
    delay(random.nextLong(2500, 6500))

    while (true) {
        state.value = true
        delay(random.nextLong(200, 400))

        state.value = false

        delay(random.nextLong(2500, 6500))
    }
}
