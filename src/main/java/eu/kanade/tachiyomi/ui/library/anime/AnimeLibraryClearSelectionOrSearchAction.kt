/*
 * Clears either the selection or one search of the library tab, based on flags captured at
 * construction. In selection mode only the current section's selection is cleared. Otherwise a
 * search is cleared, preferring the current section's and then novel, manga and anime in that
 * order.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel

class AnimeLibraryClearSelectionOrSearchAction(
    private val isSelectionMode: Boolean,
    private val section: AnimeLibraryTab.Section?,
    private val animeModel: AnimeLibraryScreenModel,
    private val mangaModel: MangaLibraryScreenModel,
    private val novelModel: NovelLibraryScreenModel?,
    private val isSearchActive: Boolean,
    private val novelSearch: Boolean,
    private val mangaSearch: Boolean,
    private val animeSearch: Boolean
) : () -> Unit {

    override fun invoke() {
        // Selection takes priority: no search is touched while selecting.
        if (isSelectionMode) {
            when (section) {
                AnimeLibraryTab.Section.Anime -> animeModel.clearSelection()
                AnimeLibraryTab.Section.Manga -> mangaModel.clearSelection()
                AnimeLibraryTab.Section.Novel -> novelModel?.clearSelection()
                null -> Unit
            }
        } else {
            if (isSearchActive) {
                // Example: section Anime with animeSearch false and mangaSearch true skips the
                // first three checks and clears the manga search.
                if (section == AnimeLibraryTab.Section.Novel && novelSearch) {
                    novelModel?.search(null)
                } else if (section == AnimeLibraryTab.Section.Manga && mangaSearch) {
                    mangaModel.search(null)
                } else if (section == AnimeLibraryTab.Section.Anime && animeSearch) {
                    animeModel.search(null)
                } else if (novelSearch) {
                    novelModel?.search(null)
                } else if (mangaSearch) {
                    mangaModel.search(null)
                } else if (animeSearch) {
                    animeModel.search(null)
                }
            } else if (animeSearch) {
                animeModel.search(null)
            }
        }
    }
}
