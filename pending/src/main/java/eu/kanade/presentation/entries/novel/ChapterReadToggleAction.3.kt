/*
 * Binds a chapter to a read-toggle callback, so invoking it with no arguments reports that
 * chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterReadToggleAction(
    private val onChapterReadToggle: (Long?) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterReadToggle(chapter.id)
    }
}
