/*
 * Groups four Compose linear gradients and one text shadow into a single holder; it is a plain
 * class, so equality is by identity, not by value.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.Shadow

internal class HomeHeroVisuals(
    val overlayGradient: LinearGradient,
    val textBackdropBrush: LinearGradient,
    val readabilityScrim: LinearGradient,
    val rimLightBrush: LinearGradient,
    val textShadow: Shadow,
)
