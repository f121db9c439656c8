package eu.kanade.presentation.browse.local

/**
 * Groups progress values for the freeze, core burst, shock ring and afterglow phases, plus an
 * alpha for the reveal.
 */
data class SecretHallImpactTiming(
    val freezeProgress: Float,
    val coreBurstProgress: Float,
    val shockRingProgress: Float,
    val afterglowProgress: Float,
    val revealAlpha: Float,
)
