/*
 * Maps a list position to the key that the supplied function derives from that chapter.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

class NovelChapterPickerKey(
    private val key: (NovelChapter) -> Any,
    private val items: List<NovelChapter>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
