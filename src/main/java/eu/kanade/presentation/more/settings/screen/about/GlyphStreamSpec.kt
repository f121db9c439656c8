/*
 * Fixes one stream's normalizedX, duration, delay, glyph string, color index, text sizes, alpha
 * and blur.
 */
package eu.kanade.presentation.more.settings.screen.about

private data class GlyphStreamSpec(
    val normalizedX: Float,
    val durationMs: Int,
    val delayMs: Int,
    val glyphs: String,
    val colorIndex: Int,
    val fontSizeSp: Int,
    val lineHeightSp: Int,
    val alpha: Float,
    val blurRadiusDp: Float,
)
