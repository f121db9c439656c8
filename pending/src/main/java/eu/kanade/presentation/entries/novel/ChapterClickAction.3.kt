/*
 * Wraps a chapter-click callback as a no-argument function that passes the bound chapter's id when
 * invoked.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterClickAction(
    private val onChapterClick: (Long?) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterClick(chapter.id)
    }
}
