/*
 * Fills the shared catalogue model with manga from one source. Each fetched page is turned into
 * domain manga tied to sourceId and passed through networkToLocalManga, so every item carries a
 * local id. The second value of the returned pair tells whether more pages follow.
 */
package eu.kanade.tachiyomi.ui.browse.manga.source.browse

import eu.kanade.domain.entries.manga.model.toDomainManga
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.ui.browse.BrowseCatalogueScreenModel
import tachiyomi.domain.entries.manga.interactor.NetworkToLocalManga
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.source.manga.service.MangaSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** One manga source's catalogue; every listed manga gets its local row. */
class BrowseMangaSourceScreenModel(
    val sourceId: Long,
    listingQuery: String?,
    sourceManager: MangaSourceManager = Injekt.get(),
    private val networkToLocalManga: NetworkToLocalManga = Injekt.get(),
) : BrowseCatalogueScreenModel<Manga>(listingQuery) {

    /**
     * Null when the manager has no source for the id or the source is not a CatalogueSource.
     */
    val source = sourceManager.get(sourceId) as? CatalogueSource

    init {
        // Requests the first page as soon as the model is built, so the screen opens already
        // loading.
        loadNextPage()
    }

    override suspend fun fetch(listing: Listing, page: Int): Pair<List<Manga>, Boolean>? {
        // Returns null rather than throwing when there is no catalogue source.
        val source = source ?: return null
        val result = when (listing) {
            Listing.Popular -> source.getPopularManga(page)
            Listing.Latest -> source.getLatestUpdates(page)
            is Listing.Search -> source.getSearchManga(page, listing.query, source.getFilterList())
        }
        // Converts the page's manga one at a time in listing order, each getting its local row
        // before the page is returned.
        return result.mangas.map { networkToLocalManga.await(it.toDomainManga(sourceId)) } to result.hasNextPage
    }

    override fun idOf(item: Manga) = item.id
}
