/*
 * Reports null as every font row's content type, after items[index] has thrown on any out-of-range
 * index.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.reader.novel.NovelReaderFontOption

class NovelReaderFontPreviewRowContentType(val items: ArrayList<NovelReaderFontOption>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
