/*
 * Turns an id-taking click callback into a no-argument function that passes the held chapter's id
 * when invoked.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterClick(
    private val onChapterClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterClick(chapter.id)
}
