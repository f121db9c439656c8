/*
 * Binds one chapter into a no-argument function; each invocation reads that chapter's id and
 * passes it to the wrapped long-click callback.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

/**
 * Long-click handler for the per-row translate button.
 */
internal class ChapterTranslateLongClick(
    private val onChapterTranslateLongClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterTranslateLongClick(chapter.id)
}
