package eu.kanade.tachiyomi.ui.home.components

import androidx.compose.ui.graphics.Color

/** Colours of the holographic nickname sweep: cyan, violet, pink, silver, back to cyan. */
internal val HOLO_COLORS = listOf(
    Color(0xFF7FFFD4),
    Color(0xFFB388FF),
    Color(0xFFFF80AB),
    Color(0xFFE0E0E0),
    Color(0xFF7FFFD4),
)

/** Colours of the rainbow nickname sweep, closing on its first colour. */
internal val RAINBOW_COLORS = listOf(
    Color(0xFFFF0000),
    Color(0xFFFF9800),
    Color(0xFFFFEB3B),
    Color(0xFF4CAF50),
    Color(0xFF2196F3),
    Color(0xFF9C27B0),
    Color(0xFFFF0000),
)

/** Characters the glitch effect swaps into the nickname; the effect draws from the first 12. */
internal val GLITCH_NOISE_CHARS = charArrayOf(
    '#', '%', '&', '@', '$', '*', '!', '?', '/', '\\', '|', '~', '^', '+', '=',
)

/** Characters of the red glitch variant. */
internal val GLITCH_NOISE_RED_CHARS = charArrayOf('█', '▓', '▒', '░', '▀', '▄')
