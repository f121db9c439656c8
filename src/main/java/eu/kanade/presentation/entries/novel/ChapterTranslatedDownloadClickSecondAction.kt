/*
 * Binds one chapter to a translated-download click callback, giving a no-argument function that
 * passes the chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class ChapterTranslatedDownloadClickSecondAction(
    private val onChapterTranslatedDownloadClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterTranslatedDownloadClick(chapter.id)
    }
}
