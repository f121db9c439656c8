/*
 * Animates text being typed into a Compose state, where each non-space character is briefly
 * preceded by random glyphs; onFinished runs only once the whole text is written.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlin.random.Random

/** Types [text] into [out], showing a few random glyphs before each visible character. */
internal suspend fun brutalActionButtonTyping(
    visibleEnabled: Boolean,
    text: String,
    onFinished: () -> Unit,
    out: MutableState<String>,
) {
    // When disabled, the output is cleared and onFinished is not called.
    if (!visibleEnabled) {
        out.value = ""
        return
    }

    val builder = StringBuilder()
    val glyphs = "█▓▒░#@%&/\\\\<>*+=-01"
    val scrambleFrames = 2
    val frameDelay = 26L

    for (char in text) {
        if (char.isWhitespace()) {
            builder.append(char)
            out.value = builder.toString()
            delay(frameDelay)
            continue
        }

        repeat(scrambleFrames) {
            builder.append(glyphs.random(Random.Default))
            out.value = builder.toString()
            // Integer division gives 26 / 3 = 8 ms, so a character takes 8 + 8 + 26 = 42 ms in
            // total while whitespace takes 26 ms.
            delay(frameDelay / (scrambleFrames + 1))
            builder.deleteCharAt(builder.length - 1)
        }
        builder.append(char)
        out.value = builder.toString()
        delay(frameDelay)
    }

    onFinished()
}
