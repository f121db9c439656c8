/*
 * Turns a row index into the caller's key for that font option by applying key to items[index].
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.reader.novel.NovelReaderFontOption

class NovelReaderFontPreviewRowKey(val key: (NovelReaderFontOption) -> Any?, val items: ArrayList<NovelReaderFontOption>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
