/*
 * Binds one novel chapter to a bookmark-toggle callback, so invoking it with no arguments passes
 * that chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterBookmarkToggleAction(
    private val onChapterBookmarkToggle: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterBookmarkToggle(chapter.id)
    }
}
