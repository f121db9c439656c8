/*
 * Fetches pages of one anime source's popular, latest or search listing and stores each listed
 * anime locally, handing the base catalogue model the anime and whether more pages follow.
 */
package eu.kanade.tachiyomi.ui.browse.anime.source.browse

import eu.kanade.domain.entries.anime.model.toDomainAnime
import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.ui.browse.BrowseCatalogueScreenModel
import tachiyomi.domain.entries.anime.interactor.NetworkToLocalAnime
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** One anime source's catalogue; every listed anime gets its local row. */
class BrowseAnimeSourceScreenModel(
    val sourceId: Long,
    listingQuery: String?,
    sourceManager: AnimeSourceManager = Injekt.get(),
    private val networkToLocalAnime: NetworkToLocalAnime = Injekt.get(),
) : BrowseCatalogueScreenModel<Anime>(listingQuery) {

    /**
     * Null when the id is unknown or not a catalogue source; declared above init, so it is set
     * before the first fetch.
     */
    val source = sourceManager.get(sourceId) as? AnimeCatalogueSource

    init {
        loadNextPage()
    }

    override suspend fun fetch(listing: Listing, page: Int): Pair<List<Anime>, Boolean>? {
        val source = source ?: return null
        val result = when (listing) {
            Listing.Popular -> source.getPopularAnime(page)
            Listing.Latest -> source.getLatestUpdates(page)
            is Listing.Search -> source.getSearchAnime(page, listing.query, source.getFilterList())
        }
        // Each network anime goes through networkToLocalAnime one after another, so the items
        // carry the local ids that idOf returns.
        return result.animes.map { networkToLocalAnime.await(it.toDomainAnime(sourceId)) } to result.hasNextPage
    }

    override fun idOf(item: Anime) = item.id
}
