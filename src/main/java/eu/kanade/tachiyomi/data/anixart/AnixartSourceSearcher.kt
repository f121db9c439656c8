package eu.kanade.tachiyomi.data.anixart

import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import kotlinx.coroutines.CancellationException
import tachiyomi.data.anixart.AnixartMatcher
import tachiyomi.domain.source.anime.service.AnimeSourceManager

/**
 * Searches the first result page of each selected catalogue source, in the given order. A source
 * that is missing or fails adds no candidates; the others still answer.
 */
class AnixartSourceSearcher(
    private val sourceManager: AnimeSourceManager,
    private val sourceIds: List<Long>,
) {

    suspend fun search(query: String): List<AnixartMatcher.SearchCandidate> = sourceIds.flatMap { sourceId ->
        val source = sourceManager.get(sourceId) as? AnimeCatalogueSource ?: return@flatMap emptyList()
        val page = try {
            source.getSearchAnime(1, query, source.getFilterList())
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            return@flatMap emptyList()
        }
        page.animes.map {
            AnixartMatcher.SearchCandidate(
                id = "$sourceId${it.url}".hashCode().toLong(),
                sourceId = sourceId,
                title = it.title,
                altTitles = emptyList(),
                url = it.url,
                thumbnailUrl = it.thumbnail_url,
            )
        }
    }
}
