/*
 * Groups the five colors a scene is styled with: background, eclipse core and glow, name, ash.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.ui.graphics.Color

internal data class SecretHallPalette(
    val backgroundColor: Color,
    val eclipseCoreColor: Color,
    val eclipseGlowColor: Color,
    val nameColor: Color,
    val ashColor: Color,
)
