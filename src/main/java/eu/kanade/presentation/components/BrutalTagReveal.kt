/*
 * Animates a string into a MutableState as a Compose text reveal, writing a fresh snapshot after
 * every step so observers recompose frame by frame.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Types the text out one character at a time; each visible character is preceded by two random glitch glyphs.
suspend fun brutalTagReveal(
    enabled: Boolean,
    text: String,
    onFinished: () -> Unit,
    out: MutableState<String>
) {
    // When disabled, the output is cleared and onFinished is never called.
    if (!enabled) {
        out.value = ""
        return
    }

    val final = text
    val current = StringBuilder()
    val blocks = "█▓▒░#@%&/\\\\<>*+=-01"
    val frameDelay = 26L

    for (c in final) {
        if (c.isWhitespace()) {
            current.append(c)
            out.value = current.toString()
            delay(frameDelay)
            continue
        }

        // Each non-whitespace character costs 8 + 8 + 26 = 42 ms, because 26 / 3 truncates to 8,
        // while whitespace costs only 26 ms.
        current.append(blocks.random())
        out.value = current.toString()
        delay(frameDelay / 3)

        current.deleteCharAt(current.length - 1)
        current.append(blocks.random())
        out.value = current.toString()
        delay(frameDelay / 3)

        current.deleteCharAt(current.length - 1)
        current.append(c)
        out.value = current.toString()
        delay(frameDelay)
    }

    onFinished()
}
