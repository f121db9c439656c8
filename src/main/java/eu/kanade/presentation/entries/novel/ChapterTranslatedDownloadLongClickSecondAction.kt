/*
 * Binds one chapter to a translated-download long-click callback, giving a no-argument function
 * that passes that chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class ChapterTranslatedDownloadLongClickSecondAction(
    private val onChapterTranslatedDownloadLongClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterTranslatedDownloadLongClick(chapter.id)
    }
}
