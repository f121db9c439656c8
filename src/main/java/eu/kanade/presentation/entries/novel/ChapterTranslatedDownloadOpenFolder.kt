/*
 * Binds one chapter to an id-taking callback, turning it into a no-argument function that forwards
 * the chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterTranslatedDownloadOpenFolder(
    private val onChapterTranslatedDownloadOpenFolder: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterTranslatedDownloadOpenFolder(chapter.id)
}
