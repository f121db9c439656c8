/*
 * Immutable x/y position in pixels, taken and returned by the clamping function.
 */
package eu.kanade.tachiyomi.ui.home

internal data class HomeHeaderPixelPoint(
    val x: Float,
    val y: Float,
)
