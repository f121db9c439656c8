package eu.kanade.presentation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import eu.kanade.domain.ui.model.AppTheme
import eu.kanade.domain.ui.model.EInkProfile

val LocalAuroraColors = staticCompositionLocalOf { AuroraColors.Dark }

/** True inside [AuroraTheme]; screens shared with other themes check it. */
val LocalIsAuroraTheme = staticCompositionLocalOf { false }

/** Access to the Aurora palette and type of the surrounding [AuroraTheme]. */
object AuroraTheme {
    val colors: AuroraColors
        @Composable
        @ReadOnlyComposable
        get() = LocalAuroraColors.current

    val typography: Typography
        @Composable
        @ReadOnlyComposable
        get() = MaterialTheme.typography
}

/**
 * The palette for [appTheme]: the exclusive VOID_RED has its own; every other theme uses the
 * Aurora palette, which follows the system dark mode.
 */
fun auroraColorsFor(appTheme: AppTheme, isDark: Boolean): AuroraColors = when (appTheme) {
    AppTheme.VOID_RED -> AuroraColors.VoidRed
    else -> if (isDark) AuroraColors.Dark else AuroraColors.Light
}

/** Applies the Aurora palette to Material 3 and provides it to [AuroraTheme.colors]. */
@Composable
fun AuroraTheme(
    appTheme: AppTheme = AppTheme.DEFAULT,
    isDark: Boolean = isSystemInDarkTheme(),
    eInkProfile: EInkProfile = EInkProfile.OFF,
    content: @Composable () -> Unit,
) {
    val colors = auroraColorsFor(appTheme, isDark).copy(eInkProfile = eInkProfile)
    val base = if (colors.isDark) darkColorScheme() else lightColorScheme()
    val colorScheme = base.copy(
        primary = colors.accent,
        onPrimary = colors.textOnAccent,
        secondary = colors.accentVariant,
        tertiary = colors.gradientPurple,
        background = colors.background,
        onBackground = colors.textPrimary,
        surface = colors.surface,
        onSurface = colors.textPrimary,
        onSurfaceVariant = colors.textSecondary,
        error = colors.error,
        outlineVariant = colors.divider,
    )
    CompositionLocalProvider(
        LocalAuroraColors provides colors,
        LocalIsAuroraTheme provides true,
    ) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}
