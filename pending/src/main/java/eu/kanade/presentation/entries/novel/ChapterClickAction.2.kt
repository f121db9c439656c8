/*
 * Binds one chapter to a click callback, giving a no-argument function that passes the chapter's
 * id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class ChapterClickAction(
    private val onChapterClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterClick(chapter.id)
    }
}
