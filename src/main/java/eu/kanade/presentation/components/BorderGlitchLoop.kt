package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import java.util.Random
import kotlinx.coroutines.delay

// Periodically switches the border glitch on for a short burst, with a fixed seed
internal suspend fun borderGlitchLoop(borderGlitch: MutableState<Boolean>) {
    // A fixed seed makes the burst timing repeat identically on every run.
    val rng = Random(555)
    while (true) {
        delay(rng.nextLong(3500, 8000))
        borderGlitch.value = true
        // The glitch stays visible for 200 to 399 ms.
        delay(rng.nextLong(200, 400))
        borderGlitch.value = false
    }
}
