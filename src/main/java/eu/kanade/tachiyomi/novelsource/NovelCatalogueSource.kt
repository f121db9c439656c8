package eu.kanade.tachiyomi.novelsource

import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.novelsource.model.NovelsPage
import eu.kanade.tachiyomi.novelsource.model.SNovel

/** A novel source with a catalogue: popular and latest listings and a search with filters. */
interface NovelCatalogueSource : NovelSource {
    override val lang: String

    /** Whether the source has a "Latest" listing. */
    val supportsLatest: Boolean

    suspend fun getPopularNovels(page: Int): NovelsPage

    suspend fun getLatestUpdates(page: Int): NovelsPage

    suspend fun getSearchNovels(page: Int, query: String, filters: NovelFilterList): NovelsPage

    fun getFilterList(): NovelFilterList

    /** Whether the source lists related novels ([getRelatedNovels]). */
    val supportsRelatedNovels: Boolean get() = false

    /** The novels the source lists as related to [novel]. */
    suspend fun getRelatedNovels(novel: SNovel): List<SNovel> =
        throw UnsupportedOperationException("$name lists no related novels")

    /** The popular listing narrowed by [filters]: with any filter set it is a search without a query. */
    suspend fun getPopularNovels(page: Int, filters: NovelFilterList): NovelsPage =
        if (filters.isEmpty()) getPopularNovels(page) else getSearchNovels(page, "", filters)

    /** The latest listing narrowed by [filters], as [getPopularNovels] with filters. */
    suspend fun getLatestUpdates(page: Int, filters: NovelFilterList): NovelsPage =
        if (filters.isEmpty()) getLatestUpdates(page) else getSearchNovels(page, "", filters)
}
