/*
 * Holds the fixed start position, drift, radius, opacity and seed of one ash particle.
 */
package eu.kanade.presentation.browse.local

internal data class AshParticleSpec(
    val initialX: Float,
    val initialY: Float,
    val driftX: Float,
    val driftY: Float,
    val radius: Float,
    val alpha: Float,
    val seed: Float,
)
