package eu.kanade.tachiyomi.novelsource

import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.novelsource.model.NovelsPage
import eu.kanade.tachiyomi.novelsource.model.SNovel
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter

/**
 * A novel source that can be browsed: popular, latest and search pages, and a title's details and chapters.
 */
interface NovelCatalogueSource : NovelSource {
    val lang: String

    val supportsLatest: Boolean

    suspend fun getPopularNovels(page: Int): NovelsPage

    suspend fun getLatestUpdates(page: Int): NovelsPage

    suspend fun getSearchNovels(page: Int, query: String, filters: NovelFilterList): NovelsPage

    fun getFilterList(): NovelFilterList

    suspend fun getNovelDetails(novel: SNovel): SNovel

    suspend fun getChapterList(novel: SNovel): List<SNovelChapter>
}
