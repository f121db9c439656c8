/*
 * Wraps one chapter as a one-argument swipe callback: each call passes that chapter's id together
 * with the received swipe action to the swipe handler.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.library.service.LibraryPreferences

@Suppress("detekt:LambdaParameterEventTrailing")
internal class ChapterSwipeAction(
    private val onChapterSwipe: (Long, LibraryPreferences.NovelSwipeAction) -> Unit,
    private val chapter: NovelChapter,
) : (LibraryPreferences.NovelSwipeAction) -> Unit {
    override fun invoke(action: LibraryPreferences.NovelSwipeAction) {
        onChapterSwipe(chapter.id, action)
    }
}
