/*
 * Wraps the long-click callback with one fixed chapter, so each call hands that chapter's id over.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterLongClickAction2(
    private val onChapterLongClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterLongClick(chapter.id)
}
