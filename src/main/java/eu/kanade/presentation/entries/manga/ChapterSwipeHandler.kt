/*
 * Binds one chapter row to the shared swipe callback, so each swipe gesture reports its
 * ChapterSwipeAction together with that row's item.
 */
package eu.kanade.presentation.entries.manga

import eu.kanade.tachiyomi.ui.entries.manga.ChapterList
import tachiyomi.domain.library.service.LibraryPreferences

internal class ChapterSwipeHandler(
    private val onChapterSwipe: (ChapterList.Item, LibraryPreferences.ChapterSwipeAction) -> Unit,
    private val item: ChapterList.Item,
) : (LibraryPreferences.ChapterSwipeAction) -> Unit {
    override fun invoke(
        action: LibraryPreferences.ChapterSwipeAction,
    ) {
        onChapterSwipe(item, action)
    }
}
