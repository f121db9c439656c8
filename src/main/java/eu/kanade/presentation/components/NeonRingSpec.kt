/*
 * Fixed parameters for one neon ring: base orientation angles, spin rates, radius fraction, color
 * and seed.
 */
package eu.kanade.presentation.components

import androidx.compose.ui.graphics.Color

private data class NeonRingSpec(
    val pitchBase: Float,
    val yawBase: Float,
    val rollBase: Float,
    val spinPitch: Float,
    val spinYaw: Float,
    val radiusFraction: Float,
    val color: Color,
    val seed: Float,
)
