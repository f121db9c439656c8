/*
 * Binds a chapter to an open-folder callback, which receives that chapter's id whenever this
 * action is invoked.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class NovelChapterTranslatedDownloadOpenFolder(
    private val onChapterTranslatedDownloadOpenFolder: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterTranslatedDownloadOpenFolder(chapter.id)
    }
}
