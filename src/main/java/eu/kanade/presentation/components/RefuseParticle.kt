/*
 * Immutable particle snapshot holding position, per-axis velocity, size and alpha.
 */
package eu.kanade.presentation.components

private data class RefuseParticle(
    val x: Float,
    val y: Float,
    val vx: Float,
    val vy: Float,
    val size: Float,
    val alpha: Float,
)
