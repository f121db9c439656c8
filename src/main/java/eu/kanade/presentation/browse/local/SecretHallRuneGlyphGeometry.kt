/*
 * Pairs a rune glyph's Android path with its stroke and a second, glow stroke.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.drawscope.Stroke

internal data class SecretHallRuneGlyphGeometry(
    val path: AndroidPath,
    val stroke: Stroke,
    val glowStroke: Stroke,
)
