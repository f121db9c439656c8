/*
 * Handles any chapter swipe action by doing nothing.
 */
package eu.kanade.presentation.series.manga

import tachiyomi.domain.library.service.LibraryPreferences

private object IgnoreSwipeAction : (LibraryPreferences.ChapterSwipeAction) -> Unit {
    override fun invoke(action: LibraryPreferences.ChapterSwipeAction) {}
}
