package eu.kanade.presentation.components

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import eu.kanade.presentation.theme.AuroraColors

/** The dark theme's card edge: light from the top fading out towards the bottom. */
fun auroraMenuRimLightBrush(colors: AuroraColors): Brush =
    Brush.verticalGradient(
        listOf(colors.accent.copy(alpha = 0.35f), Color.White.copy(alpha = 0.08f), Color.Transparent),
    )
