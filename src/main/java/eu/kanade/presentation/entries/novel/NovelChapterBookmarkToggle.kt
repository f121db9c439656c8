/*
 * Adapts a bookmark-toggle callback that takes a chapter id into a no-argument action bound to one
 * chapter.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class NovelChapterBookmarkToggle(
    private val onChapterBookmarkToggle: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterBookmarkToggle(chapter.id)
    }
}
