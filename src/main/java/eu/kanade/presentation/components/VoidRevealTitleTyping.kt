/*
 * Types the title in one character at a time with a short scramble before each letter, moves
 * activeStep from 2 to 3, then flickers the finished title for as long as the coroutine runs.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlin.random.Random

private suspend fun voidRevealTitleTyping(
    rawTitle: String,
    hasStarted: MutableState<Boolean>,
    titleText: MutableState<String>,
    activeStep: MutableState<Int>,
) {
    // Until hasStarted is set, neither the typing nor the step change happens.
    if (!hasStarted.value) return

    val currentTitle = StringBuilder()

    for (char in rawTitle) {
        if (char.isWhitespace()) {
            currentTitle.append(char)
        } else {
            // Two random glyphs show for 8 ms each before the real character, so a letter takes
            // about 42 ms and whitespace takes 26 ms.
            repeat(2) {
                currentTitle.append("\u2588\u2593\u2592\u2591#@%&/\\\\<>*+=-01".random())
                titleText.value = currentTitle.toString()
                delay(8)
                currentTitle.deleteCharAt(currentTitle.length - 1)
            }
            currentTitle.append(char)
        }
        titleText.value = currentTitle.toString()
        delay(26)
    }

    if (activeStep.value == 2) {
        activeStep.value = 3
    }

    // This loop never exits by itself; only cancelling the caller's coroutine stops the flicker.
    while (true) {
        delay(Random.nextLong(2000, 4000))
        val flickerDuration = Random.nextLong(150, 300)
        val startTime = System.currentTimeMillis()

        while (System.currentTimeMillis() - startTime < flickerDuration) {
            // Each frame starts from a fresh copy of rawTitle so glitches don't pile up; one or
            // two picks are made, and a pick that lands on whitespace changes nothing.
            val charArray = rawTitle.toCharArray()
            repeat(Random.nextInt(1, 3)) {
                val idx = Random.nextInt(charArray.size)
                if (!charArray[idx].isWhitespace()) {
                    charArray[idx] = "\u2588\u2593\u2592\u2591#@%&/\\\\<>*+=-01".random()
                }
            }
            titleText.value = String(charArray)
            delay(50)
        }
        // Puts the exact title back between bursts.
        titleText.value = rawTitle
    }
}
