/*
 * Turns a long-click callback that takes a chapter id into a no-argument action fixed to one
 * chapter.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class NovelChapterTranslateLongClick(
    private val onChapterTranslateLongClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterTranslateLongClick(chapter.id)
    }
}
