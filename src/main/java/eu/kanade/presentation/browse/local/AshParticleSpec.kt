package eu.kanade.presentation.browse.local

/**
 * Fixed per-particle values; this class checks no ranges.
 */
private data class AshParticleSpec(
    val normalizedX: Float,
    val normalizedY: Float,
    val driftX: Float,
    val speed: Float,
    val radiusFactor: Float,
    val alpha: Float,
    val phaseOffset: Float,
)
