/*
 * Binds a chapter to the translated-download open-folder callback, letting a parameterless call
 * pass that chapter's id to it.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterTranslatedDownloadOpenFolderAction(
    private val onChapterTranslatedDownloadOpenFolder: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterTranslatedDownloadOpenFolder(chapter.id)
    }
}
