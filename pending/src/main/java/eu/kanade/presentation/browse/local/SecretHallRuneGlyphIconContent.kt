/*
 * Holds a palette, a modifier and the rune glyph's size, glow and outline settings. When invoked
 * inside composition, it forwards all seven unchanged to SecretHallRuneGlyphIcon, which renders
 * the glyph icon.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class SecretHallRuneGlyphIconContent(
    private val palette: SecretHallPalette,
    private val modifier: Modifier,
    private val sizeFactor: Float,
    private val innerAlpha: Float,
    private val outerAlpha: Float,
    private val glowRadius: Float,
    private val outlined: Boolean,
) {
    @Composable
    operator fun invoke() {
        SecretHallRuneGlyphIcon(
            palette = palette,
            modifier = modifier,
            sizeFactor = sizeFactor,
            innerAlpha = innerAlpha,
            outerAlpha = outerAlpha,
            glowRadius = glowRadius,
            outlined = outlined,
        )
    }
}
