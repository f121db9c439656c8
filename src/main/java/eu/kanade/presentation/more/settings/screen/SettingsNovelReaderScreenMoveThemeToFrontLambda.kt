/*
 * Callback that saves the theme list with the given theme moved to the front. Every equal entry is
 * dropped from the rest of the list read from state, and a theme that was absent is simply added
 * first.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme
import tachiyomi.core.common.preference.Preference

private class SettingsNovelReaderScreenMoveThemeToFrontLambda(
    private val preference: Preference<List<NovelReaderColorTheme>>,
    private val theme: NovelReaderColorTheme,
    private val state: State<List<NovelReaderColorTheme>>,
) : () -> Unit {
    override fun invoke() {
        preference.set(listOf(theme) + state.value.filterNot { it == theme })
    }
}
