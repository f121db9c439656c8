/*
 * Holds the angle, distance, radius and drift that describe one rim drop.
 */
package eu.kanade.presentation.browse.local

internal data class RimDropSpec(
    val angle: Float,
    val distance: Float,
    val radius: Float,
    val drift: Float,
)
