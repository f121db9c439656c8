/*
 * Suspend callback that writes the chosen font size straight to its preference and always reports
 * success.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.core.common.preference.Preference

private class SettingsNovelReaderScreenGetDisplayGroupFontSize(
    private val fontSizePref: Preference<Int>,
) : suspend (Int) -> Boolean {
    override suspend fun invoke(fontSize: Int): Boolean {
        fontSizePref.set(fontSize)
        return true
    }
}
