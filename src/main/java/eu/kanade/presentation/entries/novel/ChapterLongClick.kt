/*
 * Adapts an id-taking long-click callback into a no-argument function that supplies the held
 * chapter's id on each call.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterLongClick(
    private val onChapterLongClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterLongClick(chapter.id)
}
