/*
 * Immutable width and height in pixels, used for element sizes and clamping.
 */
package eu.kanade.tachiyomi.ui.home

internal data class HomeHeaderPixelSize(
    val width: Float,
    val height: Float,
)
