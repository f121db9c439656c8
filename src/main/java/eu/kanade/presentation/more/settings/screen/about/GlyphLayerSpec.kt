/*
 * Per named layer, holds a stream count, min/max ranges for font size, line height, duration,
 * alpha and glyph count, and one fixed blur radius.
 */
package eu.kanade.presentation.more.settings.screen.about

private data class GlyphLayerSpec(
    val name: String,
    val streamCount: Int,
    val minFontSizeSp: Int,
    val maxFontSizeSp: Int,
    val minLineHeightSp: Int,
    val maxLineHeightSp: Int,
    val minDurationMs: Int,
    val maxDurationMs: Int,
    val minAlpha: Float,
    val maxAlpha: Float,
    val blurRadiusDp: Float,
    val minGlyphCount: Int,
    val maxGlyphCount: Int,
)
