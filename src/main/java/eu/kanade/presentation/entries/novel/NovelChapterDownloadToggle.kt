/*
 * Binds one chapter to a download-toggle callback, so each invocation passes that chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class NovelChapterDownloadToggle(
    private val onChapterDownloadToggle: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterDownloadToggle(chapter.id)
    }
}
