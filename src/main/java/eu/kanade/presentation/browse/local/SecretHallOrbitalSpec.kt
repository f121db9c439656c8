/*
 * Value type placing an orbital by launch index, angle in degrees and radius factor.
 */
package eu.kanade.presentation.browse.local

internal data class SecretHallOrbitalSpec(
    val launchIndex: Int,
    val baseAngleDegrees: Float,
    val radiusFactor: Float,
)
