/*
 * Fixed per-petal settings: start position, vertical speed, sway amplitude and frequency, rotation
 * speed, scale and phase offset.
 */
package eu.kanade.presentation.components

private data class PetalConfig(
    val initialX: Float,
    val initialY: Float,
    val speedY: Float,
    val swayAmp: Float,
    val swayFreq: Float,
    val rotationSpeed: Float,
    val scale: Float,
    val phaseOffset: Float,
)
