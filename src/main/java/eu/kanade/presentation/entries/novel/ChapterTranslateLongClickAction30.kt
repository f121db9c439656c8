/*
 * Wraps the translate long-click callback with one fixed chapter; each call hands that chapter's
 * id to the callback.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterTranslateLongClickAction30(
    private val onChapterTranslateLongClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterTranslateLongClick(chapter.id)
}
