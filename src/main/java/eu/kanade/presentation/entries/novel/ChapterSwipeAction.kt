/*
 * Fixes a chapter for a swipe callback: invoking it with a swipe action passes the chapter's id
 * first and the action second, unchanged.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.library.service.LibraryPreferences

internal class ChapterSwipeAction(
    private val onChapterSwipe: (Long, LibraryPreferences.NovelSwipeAction) -> Unit,
    private val chapter: NovelChapter,
) : (LibraryPreferences.NovelSwipeAction) -> Unit {
    override fun invoke(action: LibraryPreferences.NovelSwipeAction) {
        onChapterSwipe(chapter.id, action)
    }
}
