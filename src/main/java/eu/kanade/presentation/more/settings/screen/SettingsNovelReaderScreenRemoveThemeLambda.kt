/*
 * Callback that saves the theme list from state without the given theme. Every equal entry is
 * removed, and if none matches, the same list is written back.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme
import tachiyomi.core.common.preference.Preference

private class SettingsNovelReaderScreenRemoveThemeLambda(
    private val preference: Preference<List<NovelReaderColorTheme>>,
    private val state: State<List<NovelReaderColorTheme>>,
    private val theme: NovelReaderColorTheme,
) : () -> Unit {
    override fun invoke() {
        preference.set(state.value.filterNot { it == theme })
    }
}
