/*
 * Fixes one chapter into a swipe callback: each invocation passes that chapter's id together with
 * the swipe action it receives to the wrapped function, unchanged.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.library.service.LibraryPreferences

internal class ChapterSwipe(
    private val onChapterSwipe: (Long, LibraryPreferences.NovelSwipeAction) -> Unit,
    private val chapter: NovelChapter,
) : (LibraryPreferences.NovelSwipeAction) -> Unit {
    override fun invoke(action: LibraryPreferences.NovelSwipeAction) = onChapterSwipe(chapter.id, action)
}
