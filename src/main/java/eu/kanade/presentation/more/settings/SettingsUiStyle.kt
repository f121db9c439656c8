package eu.kanade.presentation.more.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp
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

/** Side inset of the Aurora settings cards. */
val AURORA_SETTINGS_CARD_HORIZONTAL_INSET = 12.dp
