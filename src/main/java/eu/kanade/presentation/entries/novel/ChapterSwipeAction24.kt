/*
 * Binds one chapter to the swipe callback: invoking it with a NovelSwipeAction forwards the
 * chapter's id first, then that action, unchanged, to the callback.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.library.service.LibraryPreferences

internal class ChapterSwipeAction24(
    private val onChapterSwipe: (Long, LibraryPreferences.NovelSwipeAction) -> Unit,
    private val chapter: NovelChapter,
) : (LibraryPreferences.NovelSwipeAction) -> Unit {
    override fun invoke(action: LibraryPreferences.NovelSwipeAction) = onChapterSwipe(chapter.id, action)
}
