/*
 * Describes one glow layer: its alpha and its pixel shift and growth.
 */
package eu.kanade.presentation.components

data class GradientBorderGlowPass(
    val alpha: Float,
    val expansionPx: Float,
    val offsetPx: Float,
)
