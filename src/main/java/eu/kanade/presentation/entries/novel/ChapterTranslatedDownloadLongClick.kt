/*
 * Captures one chapter with an id-taking long-click callback; every no-argument invocation hands
 * that chapter's id to the callback and returns nothing else.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

/**
 * Long-click handler for the per-row translated-download button.
 */
internal class ChapterTranslatedDownloadLongClick(
    private val onChapterTranslatedDownloadLongClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterTranslatedDownloadLongClick(chapter.id)
}
