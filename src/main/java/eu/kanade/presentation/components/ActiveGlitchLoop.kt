package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import java.util.Random
import kotlinx.coroutines.delay

// Periodically glitches a random card for a short burst
internal suspend fun activeGlitchLoop(n: Int, activeGlitchingCardIndex: MutableState<Int>) {
    val rng = Random()
    var currentGlitchIdx = -1  // -1 = none
    while (true) {
        delay(rng.nextLong(2000, 7000))  // idle gap before the next glitch
        // n must be positive or nextInt throws. With n == 1, index 0 repeats every time.
        var next = rng.nextInt(n)
        if (next == currentGlitchIdx) next = (next + 1) % n  // avoid same card back-to-back
        currentGlitchIdx = next
        activeGlitchingCardIndex.value = currentGlitchIdx
        delay(rng.nextLong(150, 300))  // brief burst
        // Reset to -1 so no card glitches during the idle gap.
        activeGlitchingCardIndex.value = -1
    }
}
