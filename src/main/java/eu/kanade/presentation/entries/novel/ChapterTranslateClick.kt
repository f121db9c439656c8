package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

/**
 * Click handler for the per-row translate button.
 */
internal class ChapterTranslateClick(
    private val onChapterTranslateClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    /**
     * Forwards only the id of the chapter bound when this handler was built.
     */
    override fun invoke() = onChapterTranslateClick(chapter.id)
}
