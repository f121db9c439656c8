/*
 * Binds one chapter to a long-click callback, giving a no-argument function that passes the
 * chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class ChapterLongClickAction(
    private val onChapterLongClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterLongClick(chapter.id)
    }
}
