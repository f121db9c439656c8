/*
 * Stores one chapter and an id-taking callback; the no-argument invoke reads the chapter's id and
 * passes it to that callback each time.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

/**
 * Click handler for the per-row translated-download button.
 */
internal class ChapterTranslatedDownloadClick(
    private val onChapterTranslatedDownloadClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterTranslatedDownloadClick(chapter.id)
}
