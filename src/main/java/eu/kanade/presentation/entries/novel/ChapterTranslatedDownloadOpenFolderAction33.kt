/*
 * Wraps the translated-download open-folder callback with one fixed chapter; each call hands that
 * chapter's id to the callback unchanged.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterTranslatedDownloadOpenFolderAction33(
    private val onChapterTranslatedDownloadOpenFolder: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterTranslatedDownloadOpenFolder(chapter.id)
}
