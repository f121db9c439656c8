/*
 * Fixes one chapter into a long-click callback, so each invocation forwards that chapter's id and
 * nothing else.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class NovelChapterTranslatedDownloadLongClick(
    private val onChapterTranslatedDownloadLongClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterTranslatedDownloadLongClick(chapter.id)
    }
}
