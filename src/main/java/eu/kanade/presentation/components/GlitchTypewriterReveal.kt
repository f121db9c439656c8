/*
 * Plays the same glitch-typing reveal into out: each non-whitespace character shows one random
 * glyph, then a second glyph in its place, then the real character, while whitespace appears
 * directly.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun glitchTypewriterReveal(
    enabled: Boolean,
    text: String,
    onFinished: () -> Unit,
    out: MutableState<String>
) {
    // Disabled runs clear the text and never invoke onFinished.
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

    // With empty text the loop is skipped, so this runs at once and out keeps its previous value.
    onFinished()
}
