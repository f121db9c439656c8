/*
 * Adapts a two-argument swipe callback into one that takes only the swipe action, filling in the
 * bound chapter's id so the caller needs no chapter reference.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.library.service.LibraryPreferences

internal class ChapterSwipeAction(
    private val onChapterSwipe: (Long?, LibraryPreferences.NovelSwipeAction) -> Unit,
    private val chapter: NovelChapter,
) : (LibraryPreferences.NovelSwipeAction) -> Unit {
    override fun invoke(action: LibraryPreferences.NovelSwipeAction) {
        onChapterSwipe(chapter.id, action)
    }
}
