/*
 * Wraps the bookmark-toggle callback with one fixed chapter; each call hands that chapter's id to
 * the callback.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterBookmarkToggleAction35(
    private val onChapterBookmarkToggle: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterBookmarkToggle(chapter.id)
}
