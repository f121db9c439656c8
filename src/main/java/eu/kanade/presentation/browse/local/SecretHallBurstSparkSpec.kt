/*
 * Holds one spark's angle in radians plus its distance, length, alpha and delay factors.
 */
package eu.kanade.presentation.browse.local

data class SecretHallBurstSparkSpec(
    val angleRadians: Float,
    val distanceFactor: Float,
    val lengthFactor: Float,
    val alphaFactor: Float,
    val delayFactor: Float,
)
