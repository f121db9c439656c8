/*
 * Binds one chapter to the translated-download long-click callback; calling this no-argument
 * function passes that chapter's id along.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterTranslatedDownloadLongClickAction19(
    private val onChapterTranslatedDownloadLongClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterTranslatedDownloadLongClick(chapter.id)
}
