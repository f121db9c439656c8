/*
 * Four colour getters that pick the Aurora palette when the current theme is Aurora, and Material
 * colours otherwise. Each decides through rememberResolvedSettingsUiStyle, which reads
 * LocalIsAuroraTheme. They therefore follow the theme rather than the style SettingsScaffold
 * provides.
 */
package eu.kanade.presentation.more.settings

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import eu.kanade.presentation.theme.AuroraTheme

/** Colours of settings screens: the Aurora palette under the Aurora style, Material's otherwise. */
@Composable
fun settingsAccentColor(): Color =
    if (rememberResolvedSettingsUiStyle() == SettingsUiStyle.Aurora) AuroraTheme.colors.accent else MaterialTheme.colorScheme.primary

@Composable
fun settingsTitleColor(): Color =
    if (rememberResolvedSettingsUiStyle() == SettingsUiStyle.Aurora) AuroraTheme.colors.textPrimary else MaterialTheme.colorScheme.onSurface

@Composable
fun settingsSubtitleColor(): Color =
    if (rememberResolvedSettingsUiStyle() == SettingsUiStyle.Aurora) {
        AuroraTheme.colors.textSecondary
    } else {
        MaterialTheme.colorScheme.onSurfaceVariant
    }

@Composable
fun settingsDialogContainerColor(): Color =
    if (rememberResolvedSettingsUiStyle() == SettingsUiStyle.Aurora) AuroraTheme.colors.surface else MaterialTheme.colorScheme.surface
