/*
 * Wraps selection toggling as a function object; each call forwards the given library item to the
 * screen model's toggleSelection.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.presentation.library.novel.NovelLibraryItem
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel

internal class ToggleNovelSelection(private val screenModel: NovelLibraryScreenModel) : (NovelLibraryItem) -> Unit {
    override inline fun invoke(item: NovelLibraryItem) = screenModel.toggleSelection(item)
}
