package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState

import java.util.Random

import kotlinx.coroutines.delay

// Separate, independent random glitch loops for each graphic
internal suspend fun LeftTagGlitch(state: MutableState<Boolean>) {
    // The fixed seed gives the same delay sequence on every start. The other glitch loops use
    // different seeds.
    val random = Random(111)
    delay(random.nextLong(3000, 7500)) // Random initial start delay

    while (true) {
        state.value = true
        delay(random.nextLong(150, 300)) // Show for 150–300ms

        state.value = false

        // Randomized wait between glitches
        delay(random.nextLong(3000, 7500)) // Wait 3–7.5 seconds
    }
}
