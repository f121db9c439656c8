/*
 * Wraps the translated-download click callback with one fixed chapter; each call hands that
 * chapter's id to the callback.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterTranslatedDownloadClickAction31(
    private val onChapterTranslatedDownloadClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterTranslatedDownloadClick(chapter.id)
}
