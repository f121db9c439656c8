/*
 * Wraps a download-toggle callback with a fixed chapter; each call forwards that chapter's id as
 * the only argument.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterDownloadToggleAction(
    private val onChapterDownloadToggle: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterDownloadToggle(chapter.id)
    }
}
