/*
 * Wraps pin toggling as a function object; each call sets the item's pinned flag to the opposite
 * of the value the passed item currently holds.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.presentation.library.novel.NovelLibraryItem
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel

internal class TogglePinnedNovel(private val screenModel: NovelLibraryScreenModel) : (NovelLibraryItem) -> Unit {
    override inline fun invoke(item: NovelLibraryItem) = screenModel.setPinned(item, !item.pinned)
}
