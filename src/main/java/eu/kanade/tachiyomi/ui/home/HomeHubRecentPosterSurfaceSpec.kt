/*
 * Carries separate alpha values for the card container and its poster.
 */
package eu.kanade.tachiyomi.ui.home

internal data class HomeHubRecentPosterSurfaceSpec(
    val containerAlpha: Float,
    val posterAlpha: Float,
)
