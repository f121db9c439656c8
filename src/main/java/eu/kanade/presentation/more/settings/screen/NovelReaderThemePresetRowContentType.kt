/*
 * Reports null as every theme row's content type after reading items[index], whose get handles
 * out-of-range indexes.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme

class NovelReaderThemePresetRowContentType(val items: List<NovelReaderColorTheme>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
