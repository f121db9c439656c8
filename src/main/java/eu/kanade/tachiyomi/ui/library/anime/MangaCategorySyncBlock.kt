/*
 * Copies the pager's manga category index into the manga screen model, skipping the write while no
 * categories are loaded or when the index already matches.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel

/**
 * Sync the active category of MangaLibraryScreenModel with the pager.
 */
internal fun mangaCategorySyncBlock(
    mangaScreenModel: MangaLibraryScreenModel,
    mangaCategoryIndex: Int,
    mangaState: androidx.compose.runtime.MutableState<MangaLibraryScreenModel.State>,
) {
    // With zero categories no index is pushed, so a page index is never applied before categories
    // exist.
    if (mangaState.value.categories.size > 0 && mangaScreenModel.activeCategoryIndex != mangaCategoryIndex) {
        mangaScreenModel.activeCategoryIndex = mangaCategoryIndex
    }
}
