/*
 * Maps a style preset index to null for every row. Indexing items first makes an out-of-range
 * index throw.
 */
package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelTranslationStylePresetDescriptor

private class StylePresetItems(private val items: List<NovelTranslationStylePresetDescriptor>) :
    ((Int) -> Any?) {
    override fun invoke(index: Int): Any? {
        // Every item has a null content type.
        items[index]
        return null
    }

}
