package eu.kanade.presentation.more.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import eu.kanade.presentation.theme.LocalIsAuroraTheme

/** How the settings screens draw: the Aurora cards under an Aurora theme, plain lists otherwise. */
enum class SettingsUiStyle {
    Classic,
    Aurora,
}

/** The style of the settings screen being drawn, for its nested content. */
val LocalSettingsUiStyle = staticCompositionLocalOf { SettingsUiStyle.Classic }

@Composable
fun rememberResolvedSettingsUiStyle(): SettingsUiStyle =
    if (LocalIsAuroraTheme.current) SettingsUiStyle.Aurora else SettingsUiStyle.Classic
