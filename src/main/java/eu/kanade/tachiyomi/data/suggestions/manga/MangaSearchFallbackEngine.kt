/*
 * Searches one source sequentially: the tiers and the queries within them run one after another.
 * The limit is checked before each query and before each match, so the result never exceeds
 * maxResults, taken as at least 1. Hits are keyed by url in a LinkedHashMap, so the first query to
 * find a title decides its reason and position. onProgress receives the full list after any query
 * that added items.
 */
package eu.kanade.tachiyomi.data.suggestions.manga

import eu.kanade.tachiyomi.data.suggestions.NativeSourceTarget
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionReason
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.SuggestionTitleResolver
import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import eu.kanade.tachiyomi.source.CatalogueSource
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.entries.manga.model.Manga
import kotlin.coroutines.cancellation.CancellationException

/**
 * Similar titles from the manga's own source: the source is searched by the title's names, then its author, then its
 * genres, until [fetchSearchFallback]'s limit is reached. A title search keeps the titles close to the manga's (a
 * word share of 20 or more); author and genre hits stand on the query. The manga itself and other parts of the same
 * work are left out.
 */
class MangaSearchFallbackEngine {

    internal suspend fun fetchSearchFallback(
        manga: Manga,
        source: CatalogueSource,
        seed: SuggestionSeed,
        maxResults: Int,
        onProgress: ((List<SuggestionItem>) -> Unit)?,
    ): MangaFallbackOutcome {
        // A limit of 0 or a negative limit still allows one result.
        val limit = maxResults.coerceAtLeast(1)
        val titles = (listOf(seed.primaryTitle) + seed.candidateTitles).map { it.trim() }.filter { it.isNotEmpty() }.distinct()
        val authors = seed.author.orEmpty().split(',', '/', ';', '&').map { it.trim() }.filter { it.isNotEmpty() }.distinct()
        val genres = seed.genres.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }.distinctBy { it.lowercase() }.take(MAX_GENRE_QUERIES)
        val found = LinkedHashMap<String, SuggestionItem>()
        // One filter list is fetched and reused for every query.
        val filters = source.getFilterList()
        val tiers = listOf(SuggestionReason.SEARCH_TITLE to titles, SuggestionReason.SEARCH_AUTHOR to authors, SuggestionReason.SEARCH_GENRE to genres)
        for ((reason, queries) in tiers) {
            for (query in queries) {
                // The break leaves only this tier's query loop. Each later tier's first query
                // check breaks again at once, so a full map ends the search.
                if (found.size >= limit) break
                val matches = try {
                    source.getSearchManga(1, query, filters).mangas
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    logcat(LogPriority.VERBOSE) { "[MangaSearchFallbackEngine] Search failed for query '$query': ${e.message}" }
                    // A failed query is logged and skipped; the remaining queries still run.
                    continue
                }
                val before = found.size
                for (match in matches) {
                    if (found.size >= limit) break
                    // Only this source is searched, so the url alone identifies the manga itself.
                    // Urls already found are skipped, so an earlier tier's reason wins.
                    if (match.url == manga.url || match.url in found) continue
                    // The franchise check here uses manga.title, not the seed's primary title.
                    if (SuggestionTitleResolver.isFranchiseDuplicate(match.title, manga.title)) continue
                    val score = titles.maxOfOrNull { SuggestionTitleResolver.scoreMatch(it, match.title) } ?: 0
                    // Title queries need a best word-share of at least 20. For example, 1 shared
                    // word out of 6 distinct words scores 16 and is dropped, while 1 out of 5
                    // scores 20 and is kept.
                    if (reason == SuggestionReason.SEARCH_TITLE && score < 20) continue
                    found[match.url] = SuggestionItem(
                        title = match.title,
                        matchQueries = listOf(match.title),
                        thumbnailUrl = match.thumbnail_url?.takeIf { it.isNotBlank() },
                        providerName = source.name,
                        providerUrl = match.url,
                        sourceId = "${source.id}:${match.url}",
                        mediaType = SuggestionMediaType.MANGA,
                        reason = reason,
                        nativeSourceTarget = NativeSourceTarget(source.id, match.url),
                    )
                }
                // Progress gets a copy of the whole list, and only when this query added
                // something.
                if (found.size > before) onProgress?.invoke(found.values.toList())
            }
        }
        return if (found.isEmpty()) MangaFallbackOutcome.Empty() else MangaFallbackOutcome.Success(found.values.toList())
    }

    private companion object {
        const val MAX_GENRE_QUERIES = 3
    }
}
