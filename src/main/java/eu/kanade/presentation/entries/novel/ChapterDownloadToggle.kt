/*
 * Holds one chapter and a callback; invoking it with no arguments hands the chapter's id to that
 * callback.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterDownloadToggle(
    private val onChapterDownloadToggle: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterDownloadToggle(chapter.id)
}
