/*
 * Pulses the header title's glitch flag forever, on for 150–350ms and then off for 2–6s.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState

import java.util.Random

import kotlinx.coroutines.delay

internal suspend fun HeaderTitleGlitch(state: MutableState<Boolean>) {
    // The fixed seed repeats the same delay sequence on every run.
    val random = Random(222)
    delay(random.nextLong(2000, 6000))

    while (true) {
        state.value = true
        delay(random.nextLong(150, 350))

        state.value = false

        delay(random.nextLong(2000, 6000))
    }
}
