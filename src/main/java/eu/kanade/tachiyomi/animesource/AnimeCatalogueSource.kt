package eu.kanade.tachiyomi.animesource

import eu.kanade.tachiyomi.animesource.model.AnimeFilterList
import eu.kanade.tachiyomi.animesource.model.AnimesPage

/** A source with a searchable catalogue. */
interface AnimeCatalogueSource : AnimeSource {
    override val lang: String
    val supportsLatest: Boolean

    suspend fun getSearchAnime(page: Int, query: String, filters: AnimeFilterList): AnimesPage

    fun getFilterList(): AnimeFilterList
}
