/*
 * Bundles a direction, x and y distance factors, a radius and an alpha factor.
 */
package eu.kanade.presentation.browse.local

internal data class SecretHallNameAshSpec(
    val direction: Float,
    val distanceXFactor: Float,
    val distanceYFactor: Float,
    val radius: Float,
    val alphaFactor: Float,
)
