/*
 * Wraps the click callback with one fixed chapter, so every call hands that chapter's id to the
 * callback.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterClickAction27(
    private val onChapterClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterClick(chapter.id)
}
