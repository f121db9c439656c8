/*
 * Wraps the translate-click callback with one fixed chapter; each call hands that chapter's id to
 * the callback.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterTranslateClickAction29(
    private val onChapterTranslateClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterTranslateClick(chapter.id)
}
