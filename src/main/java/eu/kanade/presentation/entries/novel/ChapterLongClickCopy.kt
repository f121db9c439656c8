/*
 * Wraps a chapter and an id-taking callback so a no-argument call forwards that chapter's id to
 * it.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterLongClickCopy(
    private val onChapterLongClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterLongClick(chapter.id)
}
