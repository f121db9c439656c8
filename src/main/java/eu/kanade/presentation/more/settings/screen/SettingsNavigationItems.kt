/*
 * Turns a settings entry's subtitleType into text: the app name plus a fixed version label, or the
 * entry's subtitle resource, or null.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

@Composable
fun subtitleText(item: SettingsNavigationItem): String? = when (item.subtitleType) {
    SettingsSubtitleType.AppVersion -> "${stringResource(MR.strings.app_name)} Stable 0.56.1"
    SettingsSubtitleType.Resource -> item.subtitleRes?.let { stringResource(it) }
}
