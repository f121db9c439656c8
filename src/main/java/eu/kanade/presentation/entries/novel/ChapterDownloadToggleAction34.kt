/*
 * Wraps the download-toggle callback with one fixed chapter; each call hands that chapter's id to
 * the callback.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterDownloadToggleAction34(
    private val onChapterDownloadToggle: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterDownloadToggle(chapter.id)
}
