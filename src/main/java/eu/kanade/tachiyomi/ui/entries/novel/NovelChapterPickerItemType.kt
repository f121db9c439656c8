package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

class NovelChapterPickerItemType(
    private val items: List<NovelChapter>,
) : (Int) -> Any? {
    /**
     * Every valid index gives the same null type.
     */
    override fun invoke(index: Int): Any? {
        // The content type is always null; the lookup still checks the index.
        items[index]
        return null
    }
}
