/*
 * Captures a chapter for a translate long-click callback; invoking it forwards only that chapter's
 * id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterTranslateLongClickAction(
    private val onChapterTranslateLongClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterTranslateLongClick(chapter.id)
    }
}
