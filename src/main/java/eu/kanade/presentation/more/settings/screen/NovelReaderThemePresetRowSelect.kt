/*
 * Click handler that passes its stored theme to onSelect; the theme row remembers one per tile
 * until onSelect or the preset changes.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme

internal class NovelReaderThemePresetRowSelect(
    val onSelect: (NovelReaderColorTheme) -> Unit,
    val theme: NovelReaderColorTheme,
) : () -> Unit {
    override fun invoke() {
        onSelect(theme)
    }
}
