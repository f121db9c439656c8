/*
 * Maps a row index to the caller-supplied key of the theme preset at that index.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme

class NovelReaderThemePresetRowKey(val key: (NovelReaderColorTheme) -> Any?, val items: List<NovelReaderColorTheme>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
