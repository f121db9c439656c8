/*
 * Passes a chapter id and the swipe action that fired to the model's swipe handler.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.library.service.LibraryPreferences

private class NovelScreenContent22ChapterSwipe(private val model: NovelScreenModel) : (Long, LibraryPreferences.NovelSwipeAction) -> Unit {
    override fun invoke(chapterId: Long, swipeAction: LibraryPreferences.NovelSwipeAction) {
        model.chapterSwipe(chapterId, swipeAction)
    }
}
