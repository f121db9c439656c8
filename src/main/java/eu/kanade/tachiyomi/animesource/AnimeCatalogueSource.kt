package eu.kanade.tachiyomi.animesource

import eu.kanade.tachiyomi.animesource.model.AnimeFilterList
import eu.kanade.tachiyomi.animesource.model.AnimesPage

/** A source with a searchable catalogue. */
interface AnimeCatalogueSource : AnimeSource {
    override val lang: String
    val supportsLatest: Boolean

    suspend fun getSearchAnime(page: Int, query: String, filters: AnimeFilterList): AnimesPage

    fun getFilterList(): AnimeFilterList

    /** The source's popular listing; a source that only searches lists its empty search. */
    suspend fun getPopularAnime(page: Int): AnimesPage = getSearchAnime(page, "", getFilterList())

    /** The source's latest listing, for a source that [supportsLatest]. */
    suspend fun getLatestUpdates(page: Int): AnimesPage =
        throw UnsupportedOperationException("$name has no latest listing")
}
