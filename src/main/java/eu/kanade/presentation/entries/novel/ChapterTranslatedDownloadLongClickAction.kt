/*
 * Holds a chapter and a translated-download long-click callback; each invocation calls the
 * callback with that chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterTranslatedDownloadLongClickAction(
    private val onChapterTranslatedDownloadLongClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterTranslatedDownloadLongClick(chapter.id)
    }
}
