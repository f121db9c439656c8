/*
 * Pairs a translated-download click callback with one chapter and, when invoked without arguments,
 * forwards that chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterTranslatedDownloadClickAction(
    private val onChapterTranslatedDownloadClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterTranslatedDownloadClick(chapter.id)
    }
}
