/*
 * Groups the alpha values and the gradient flag that set a hero button's surface look.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.Stable

@Stable
internal data class HomeHubHeroButtonSurfaceSpec(
    val containerAlpha: Float,
    val usesGradient: Boolean,
    val borderAlpha: Float,
    val innerGlowAlpha: Float,
    val highlightAlpha: Float,
)
