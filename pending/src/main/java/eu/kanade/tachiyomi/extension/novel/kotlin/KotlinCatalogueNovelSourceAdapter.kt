/*
 * Presents a manga CatalogueSource as a NovelCatalogueSource. Popular, latest and search calls go
 * to the wrapped source, and each manga page it returns is converted with toNovelsPage(source). A
 * search takes a new filter list from the manga source, runs the copy step from the given novel
 * filters into it, and searches with that list. The popular and latest overloads that take filters
 * use the plain call for an empty list and otherwise a search with an empty query. The suspend and
 * Observable variants follow the same paths.
 */
package eu.kanade.tachiyomi.extension.novel.kotlin

import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.novelsource.model.NovelsPage
import eu.kanade.tachiyomi.source.CatalogueSource
import rx.Observable

@Suppress("ktlint:standard:colon-spacing", "ktlint:standard:multiline-expression-wrapping")
internal open class KotlinCatalogueNovelSourceAdapter(
    private val catalogueSource: CatalogueSource,
    pluginId: String,
) : KotlinMangaNovelSourceAdapter(catalogueSource, pluginId), NovelCatalogueSource {

    override suspend fun getPopularNovels(page: Int): NovelsPage {
        val result = catalogueSource.getPopularManga(page)
        return result.toNovelsPage(source)
    }

    override suspend fun getLatestUpdates(page: Int): NovelsPage {
        val result = catalogueSource.getLatestUpdates(page)
        return result.toNovelsPage(source)
    }

    override suspend fun getSearchNovels(
        page: Int,
        query: String,
        filters: NovelFilterList,
    ): NovelsPage {
        // Each call takes a new manga filter list. The copy step below works on that list, and it
        // is the list that getSearchManga then receives.
        val mangaFilters = catalogueSource.getFilterList()
        KotlinNovelFilterAdapterImpl.copyNovelFilterStateToMangaFilters(
            filters.toList(),
            mangaFilters.toList(),
        )
        val result = catalogueSource.getSearchManga(page, query, mangaFilters)
        return result.toNovelsPage(source)
    }

    /**
     * map keeps the manga order, so the novel filters here match the source's own list one for
     * one.
     */
    override fun getFilterList(): NovelFilterList {
        val mangaFilters = catalogueSource.getFilterList()
        return NovelFilterList(mangaFilters.list.map { KotlinNovelFilterAdapterImpl.toNovelFilter(it) })
    }

    /**
     * Read once, when the adapter is built.
     */
    override val supportsLatest: Boolean = catalogueSource.supportsLatest

    override suspend fun getLatestUpdates(
        page: Int,
        filters: NovelFilterList,
    ): NovelsPage {
        // An empty list gives the plain latest feed. Any filter at all, even one left at its
        // default, turns this into a search with the query "".
        if (filters.isEmpty()) return getLatestUpdates(page)
        return getSearchNovels(page, "", filters)
    }

    override suspend fun getPopularNovels(
        page: Int,
        filters: NovelFilterList,
    ): NovelsPage {
        // Same rule as the latest overload above: an empty list means the plain popular feed.
        if (filters.isEmpty()) return getPopularNovels(page)
        return getSearchNovels(page, "", filters)
    }

    override fun fetchPopularNovels(page: Int): Observable<NovelsPage> {
        return catalogueSource.fetchPopularManga(page).map { it.toNovelsPage(source) }
    }

    /**
     * Handles filters the same way as getSearchNovels, but returns the manga source's Observable
     * mapped to novel pages.
     */
    override fun fetchSearchNovels(
        page: Int,
        query: String,
        filters: NovelFilterList,
    ): Observable<NovelsPage> {
        val mangaFilters = catalogueSource.getFilterList()
        KotlinNovelFilterAdapterImpl.copyNovelFilterStateToMangaFilters(
            filters.toList(),
            mangaFilters.toList(),
        )
        return catalogueSource.fetchSearchManga(page, query, mangaFilters).map { it.toNovelsPage(source) }
    }

    override fun fetchLatestUpdates(page: Int): Observable<NovelsPage> {
        return catalogueSource.fetchLatestUpdates(page).map { it.toNovelsPage(source) }
    }
}
