/*
 * Binds one chapter to a swipe callback, giving a one-argument function. The caller supplies only
 * the swipe action, and the stored chapter id is passed ahead of it.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.library.service.LibraryPreferences

private class ChapterSwipeSecondAction(
    private val onChapterSwipe: (Long, LibraryPreferences.NovelSwipeAction) -> Unit,
    private val chapter: NovelChapter,
) : (LibraryPreferences.NovelSwipeAction) -> Unit {
    override fun invoke(action: LibraryPreferences.NovelSwipeAction) {
        onChapterSwipe(chapter.id, action)
    }
}
