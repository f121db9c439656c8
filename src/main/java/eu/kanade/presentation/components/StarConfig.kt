/*
 * Data class of five floats, with generated equality, copy and destructuring.
 */
package eu.kanade.presentation.components

private data class StarConfig(
    val xFraction: Float,
    val yFraction: Float,
    val pulseSpeed: Float,
    val phase: Float,
    val size: Float,
)
