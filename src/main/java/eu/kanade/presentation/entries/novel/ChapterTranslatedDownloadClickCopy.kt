/*
 * Wraps one chapter and a callback so that calling it with no arguments forwards that chapter's
 * id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterTranslatedDownloadClickCopy(
    private val onChapterTranslatedDownloadClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterTranslatedDownloadClick(chapter.id)
}
