/*
 * Holds four read-only values per ray: angle, lenFactor, segment count and seed.
 */
package eu.kanade.presentation.components

internal class ShatterRay(
    val angle: Float,
    val lenFactor: Float,
    val segCount: Int,
    val seed: Int,
)
