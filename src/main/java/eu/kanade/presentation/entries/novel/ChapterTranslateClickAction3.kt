/*
 * Binds one chapter to the translate-click callback, so every call passes that chapter's id to the
 * callback.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterTranslateClickAction3(
    private val onChapterTranslateClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterTranslateClick(chapter.id)
}
