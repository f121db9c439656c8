/*
 * Binds a chapter to an id-taking callback, so invoking this no-argument function forwards that
 * chapter's id each time.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterBookmarkToggleCopy(
    private val onChapterBookmarkToggle: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterBookmarkToggle(chapter.id)
}
