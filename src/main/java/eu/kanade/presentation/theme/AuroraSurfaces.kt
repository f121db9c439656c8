package eu.kanade.presentation.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** How far a surface stands out from the background. */
enum class AuroraSurfaceLevel {
    /** Translucent panels over the aurora background. */
    Glass,

    /** Solid panels (and every surface on e-ink, where translucency does not show). */
    Strong,
}

fun AuroraColors.resolveAuroraSurfaceColor(level: AuroraSurfaceLevel): Color = when {
    isEInk || level == AuroraSurfaceLevel.Strong -> surface
    else -> glass.compositeOver(surface.copy(alpha = if (isDark) 0.72f else 0.86f))
}

/** Glass floats without a shadow; e-ink gets none either. */
fun AuroraColors.resolveAuroraElevation(level: AuroraSurfaceLevel): Dp = when {
    isEInk || level == AuroraSurfaceLevel.Glass -> 0.dp
    else -> 2.dp
}

fun AuroraColors.resolveAuroraBorderColor(selected: Boolean): Color = when {
    selected -> accent
    isEInk -> textPrimary.copy(alpha = 0.6f)
    else -> divider
}

fun AuroraColors.resolveAuroraControlContainerColor(): Color =
    if (isEInk) surface else accent.copy(alpha = if (isDark) 0.18f else 0.12f)
