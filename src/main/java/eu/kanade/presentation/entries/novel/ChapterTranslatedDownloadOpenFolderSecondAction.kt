/*
 * Binds one chapter to a translated-download open-folder callback, giving a no-argument function
 * that passes that chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class ChapterTranslatedDownloadOpenFolderSecondAction(
    private val onChapterTranslatedDownloadOpenFolder: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterTranslatedDownloadOpenFolder(chapter.id)
    }
}
