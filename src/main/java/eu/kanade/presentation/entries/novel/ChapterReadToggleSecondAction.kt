/*
 * Binds one chapter to a read-toggle callback, giving a no-argument function that passes the
 * chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class ChapterReadToggleSecondAction(
    private val onChapterReadToggle: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterReadToggle(chapter.id)
    }
}
