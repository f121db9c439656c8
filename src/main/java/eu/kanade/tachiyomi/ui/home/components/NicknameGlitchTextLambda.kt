package eu.kanade.tachiyomi.ui.home.components

import androidx.compose.runtime.State
import kotlin.math.abs
import kotlin.random.Random

class NicknameGlitchTextLambda(
    val ts: State<Float>,
    val text: String,
    val pixelData: Int,
) : Function0<Triple<String, Boolean, Triple<Float, Float, Pair<Float, Float>>>> {
    /**
     * Returns the text to show, whether a glitch is active, and (intensity, alpha flicker,
     * (gradient value, gradient value)).
     */
    override fun invoke(): Triple<String, Boolean, Triple<Float, Float, Pair<Float, Float>>> {
        // Cycle phases:
        // 0.00 - 0.20: Stable
        // 0.20 - 0.23: Micro-Glitch A
        // 0.23 - 0.65: Stable
        // 0.65 - 0.68: Micro-Glitch B
        // 0.68 - 0.92: Stable
        // 0.92 - 0.97: Intense-Visible Glitch
        // 0.97 - 1.00: Stable/Reset
        val cycleProgress = ts.value

        val isGlitching: Boolean
        val intensity: Float

        when {
// Micro-Glitch 1
            cycleProgress in 0.20f..0.23f -> {
                isGlitching = true
// Create a little triangle (0->1->0) for the intensity
                val localProgress = (cycleProgress - 0.20f) / 0.03f
                // Example: 0.215 gives localProgress 0.5 and intensity 1; either window edge gives
                // 0.
                intensity = 1f - abs(localProgress - 0.5f) * 2f
            }

// Micro-Glitch 2
            cycleProgress in 0.65f..0.68f -> {
                isGlitching = true
                val localProgress = (cycleProgress - 0.65f) / 0.03f
                intensity = 1f - abs(localProgress - 0.5f) * 2f
            }

// Intense and visible Glitch
            cycleProgress in 0.92f..0.97f -> {
                isGlitching = true
                val localProgress = (cycleProgress - 0.92f) / 0.05f
                intensity = 1f - abs(localProgress - 0.5f) * 2f
            }

            else -> {
                isGlitching = false
                intensity = 0f
            }
        }

// Character substitution
        val glitchedText: String = if (isGlitching) {
            // Seeding with the tick makes each 1/50 slice of the cycle produce the same
            // substitutions on every redraw.
            val tick = (cycleProgress * 50).toInt()
            val sb = StringBuilder(text)
            if (text.isNotEmpty()) {
                // Pseudo-random based on tick
                val rnd = Random(tick.toLong())
                // Alter 1 or 2 characters, never more than the text length
                val digitCount = (1..2).random(rnd).coerceAtMost(text.length)
                repeat(digitCount) {
                    // The same index can be drawn twice, so both substitutions may land on one
                    // character.
                    val idx = rnd.nextInt(0, text.length)
                    if (pixelData == 0) {
                        // Red variant: substitution by the red glitch character set
                        val charSet = GLITCH_NOISE_RED_CHARS
                        sb[idx] = charSet[rnd.nextInt(0, charSet.size)]
                    } else {
                        // Other variant: substitution by the first 12 glitch noise characters
                        sb[idx] = GLITCH_NOISE_CHARS[rnd.nextInt(0, 12)]
                    }
                }
            }
            sb.toString()
        } else {
            text
        }

// Transparency flicker (stroboscopic)
        val alphaFlicker = if (isGlitching && (cycleProgress * 50).toInt() % 3 == 0) 0.5f else 1f

// Animated Gradient (when not glitching, it stays soft)
        val gradVal1 = if (isGlitching) (0.5f + intensity * 0.3f) else 0.35f
        val gradVal2 = if (isGlitching) (0.5f + intensity * 0.3f) else 0.35f

        return Triple(glitchedText, isGlitching, Triple(intensity, alphaFlicker, Pair(gradVal1, gradVal2)))
    }
}
