/*
 * A function value that forwards one library anime to the screen model's toggleSelection.
 */
package eu.kanade.tachiyomi.ui.library.anime

import tachiyomi.domain.library.anime.LibraryAnime

private class ToggleSelectionAction(
    private val screenModel: AnimeLibraryScreenModel,
) : (LibraryAnime) -> Unit {
    override fun invoke(anime: LibraryAnime) {
        screenModel.toggleSelection(anime)
    }
}
