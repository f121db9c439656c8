/*
 * Holds a chapter and an id-taking callback, so calling it without arguments hands over the
 * chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterTranslateLongClickCopy(
    private val onChapterTranslateLongClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterTranslateLongClick(chapter.id)
}
