/*
 * Swipe action handler that accepts any NovelSwipeAction and does nothing with it.
 */
package eu.kanade.presentation.series.novel

import tachiyomi.domain.library.service.LibraryPreferences

private object NovelSwipeActionNoOp11 : (LibraryPreferences.NovelSwipeAction) -> Unit {
    override fun invoke(action: LibraryPreferences.NovelSwipeAction) = Unit
}
