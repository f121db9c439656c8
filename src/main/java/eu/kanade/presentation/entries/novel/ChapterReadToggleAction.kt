/*
 * Ties a read-toggle callback to one chapter, so a no-argument call sends that chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterReadToggleAction(
    private val onChapterReadToggle: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterReadToggle(chapter.id)
    }
}
