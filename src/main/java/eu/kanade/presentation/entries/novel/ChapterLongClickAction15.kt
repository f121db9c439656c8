/*
 * Binds one chapter to the long-click callback; calling this no-argument function passes that
 * chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterLongClickAction15(
    private val onChapterLongClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterLongClick(chapter.id)
}
