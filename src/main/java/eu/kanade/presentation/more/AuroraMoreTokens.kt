/*
 * Picks Aurora colors for cards and switches from the palette's e-ink profile, e-ink flag and dark
 * flag. Each value comes from a when chain, so branch order decides which flag wins when several
 * are set.
 */
package eu.kanade.presentation.more

import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import eu.kanade.domain.ui.model.EInkProfile
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.presentation.theme.AuroraSurfaceLevel
import eu.kanade.presentation.theme.resolveAuroraSurfaceColor

internal fun resolveAuroraMoreCardContainerColor(colors: AuroraColors): Color {
    return when {
        // E-ink is tested first, so an e-ink palette gets the strong surface even when it is also
        // dark. Otherwise a dark palette gets a faint 5% white wash and a light one a mostly
        // opaque 82% white.
        colors.isEInk -> colors.resolveAuroraSurfaceColor(AuroraSurfaceLevel.Strong)
        colors.isDark -> Color.White.copy(alpha = 0.05f)
        else -> Color.White.copy(alpha = 0.82f)
    }
}

@Composable
internal fun resolveAuroraMoreSwitchColors(colors: AuroraColors, base: Color): SwitchColors {
    return SwitchDefaults.colors(
        checkedThumbColor = base,
        checkedTrackColor = when {
            // Profile checks run before isDark. A monochrome profile gets a fixed track color and
            // a color profile gets the same 40% accent as dark, so only a light palette without an
            // e-ink profile falls to 24%.
            colors.eInkProfile == EInkProfile.MONOCHROME -> Color(0xFFCFCFCF)
            colors.eInkProfile == EInkProfile.COLOR -> colors.accent.copy(alpha = 0.4f)
            colors.isDark -> colors.accent.copy(alpha = 0.4f)
            else -> colors.accent.copy(alpha = 0.24f)
        },
        uncheckedThumbColor = when {
            !colors.isDark && !colors.isEInk -> base.copy(alpha = 0.58f)
            else -> base.copy(alpha = 0.58f)
        },
        uncheckedTrackColor = when {
            // Light palettes without e-ink use the lower alpha here (12% against 16%), while dark
            // or e-ink palettes get the higher one. The same split applies to the border and
            // disabled colors below.
            !colors.isDark && !colors.isEInk -> colors.accent.copy(alpha = 0.12f)
            else -> colors.accent.copy(alpha = 0.16f)
        },
        uncheckedBorderColor = when {
            !colors.isDark && !colors.isEInk -> colors.accent.copy(alpha = 0.24f)
            else -> colors.accent.copy(alpha = 0.32f)
        },
        disabledCheckedThumbColor = when {
            !colors.isDark && !colors.isEInk -> base.copy(alpha = 0.42f)
            else -> base.copy(alpha = 0.42f)
        },
        disabledCheckedTrackColor = when {
            !colors.isDark && !colors.isEInk -> colors.accent.copy(alpha = 0.08f)
            else -> colors.accent.copy(alpha = 0.1f)
        },
        disabledUncheckedThumbColor = when {
            !colors.isDark && !colors.isEInk -> colors.accent.copy(alpha = 0.14f)
            else -> colors.accent.copy(alpha = 0.18f)
        },
    )
}
