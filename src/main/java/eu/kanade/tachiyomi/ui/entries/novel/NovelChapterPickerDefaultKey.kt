/*
 * Supplies a chapter key function that returns null for every chapter.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

class NovelChapterPickerDefaultKey : (NovelChapter) -> Any? {
    override fun invoke(chapter: NovelChapter): Any? = null
}
