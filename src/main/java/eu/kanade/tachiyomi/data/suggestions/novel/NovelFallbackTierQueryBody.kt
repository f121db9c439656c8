/*
 * Runs one search query against a novel source and merges the hits that qualify into a result map
 * shared by concurrent callers. Each hit is filtered out if it is the novel itself, a franchise
 * duplicate or already present. Surviving hits are scored against the candidate titles and tagged
 * with a reason, depending on whether the query equals an author part or a genre part. They are
 * then inserted highest score first. The map and the genre and author counters are read and
 * changed only while holding the map's lock. The progress callback gets a list copied under that
 * lock, never the live map.
 */
package eu.kanade.tachiyomi.data.suggestions.novel

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionReason
import eu.kanade.tachiyomi.data.suggestions.SuggestionTitleResolver
import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.entries.novel.model.Novel
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.math.min

internal suspend fun CoroutineScope.searchTierQuery(
    uniqueResults: LinkedHashMap<String, SuggestionItem>,
    source: NovelCatalogueSource,
    query: String,
    filterList: NovelFilterList,
    authorParts: List<String>,
    genreParts: List<String>,
    onProgress: ((List<SuggestionItem>) -> Unit)?,
    boundedMaxResults: Int,
    novel: Novel,
    candidatesToScore: List<String>,
    engine: NovelSearchFallbackEngine,
    genreAdded: Ref.IntRef,
    maxGenre: Int,
    authorAdded: Ref.IntRef,
    maxAuthor: Int,
) {
    // This is a quick exit before any network call. The cap is checked again under the lock at
    // insertion, because other coroutines may fill the map in the meantime.
    if (synchronized(uniqueResults) { uniqueResults.size >= boundedMaxResults }) return
    try {
        logcat(LogPriority.VERBOSE) { "[NovelSearchFallbackEngine] Searching for query: '$query'" }
        // Only the first page of results is fetched.
        val results = source.getSearchNovels(page = 1, query = query, filters = filterList)

        if (results.novels.isEmpty()) {
            logcat(LogPriority.VERBOSE) { "[NovelSearchFallbackEngine] Query '$query' returned 0 results from source '${source.name}'" }
            return
        }
        logcat(LogPriority.VERBOSE) { "[NovelSearchFallbackEngine] Query '$query' returned ${results.novels.size} raw results from source '${source.name}'" }

        // The query kind depends on exact, case-insensitive equality with an author part or a
        // genre part. A query equal to both gets the author score and reason, but it still counts
        // against both quotas.
        val isAuthorQuery = authorParts.any { it.equals(query, ignoreCase = true) }
        val isGenreQuery = genreParts.any { it.equals(query, ignoreCase = true) }
        val isTitleQuery = !isAuthorQuery && !isGenreQuery

        val scoredCandidates = results.novels.mapNotNull { match ->
            if (match.url == novel.url) {
                logcat(LogPriority.VERBOSE) { "[NovelSearchFallbackEngine] Excluding self reference: '${match.title}'" }
                return@mapNotNull null
            }
            if (SuggestionTitleResolver.isFranchiseDuplicate(match.title, novel.title)) {
                logcat(LogPriority.VERBOSE) { "[NovelSearchFallbackEngine] Excluding franchise duplicate: '${match.title}' against '${novel.title}'" }
                return@mapNotNull null
            }
            // This check only saves scoring work. The insert loop checks the key again under the
            // lock.
            if (synchronized(uniqueResults) { uniqueResults.containsKey(match.url) }) return@mapNotNull null

            // Each hit scores the best match of its title against any candidate title. With no
            // candidates the score is 0.
            val bestScore = candidatesToScore.maxOfOrNull { SuggestionTitleResolver.scoreMatch(it, match.title) } ?: 0
            // A title score of 20 or more stands as it is. Below that, author queries get 40 plus
            // a tenth of the score capped at 10, so a score of 15 gives 40 + 1 = 41. Genre queries
            // get a flat 20, and title queries get 0, which is rejected below.
            val finalScore = when {
                bestScore >= 20 -> bestScore
                !isTitleQuery -> {
                    if (isAuthorQuery) 40 + min(bestScore / 10, 10)
                    else if (isGenreQuery) 20
                    else 0
                }
                else -> 0
            }
            logcat(LogPriority.VERBOSE) { "[NovelSearchFallbackEngine] '${match.title}' score=$finalScore (bestScore=$bestScore, isTitleQuery=$isTitleQuery, isAuthorQuery=$isAuthorQuery, isGenreQuery=$isGenreQuery)" }
            if (finalScore < 20) {
                logcat(LogPriority.VERBOSE) { "[NovelSearchFallbackEngine] Rejecting '${match.title}': score $finalScore below threshold (20)" }
                return@mapNotNull null
            }

            val reason = when {
                isAuthorQuery -> SuggestionReason.SEARCH_AUTHOR
                isGenreQuery -> SuggestionReason.SEARCH_GENRE
                else -> SuggestionReason.SEARCH_TITLE
            }
            val thumb = engine.resolveThumbnail(source, match)
            val item = SuggestionItem(
                title = match.title,
                matchQueries = listOf(match.title),
                thumbnailUrl = thumb,
                providerName = source.name,
                providerUrl = match.url,
                sourceId = "${source.id}:${match.url}",
                mediaType = SuggestionMediaType.NOVEL,
                reason = reason,
            )
            Pair(item, finalScore)
        }
        // Hits are sorted highest first so that, once the cap or a quota is reached, the best hits
        // are the ones already kept.
        val topCandidates = scoredCandidates.sortedByDescending { it.second }

        val snapshot = synchronized(uniqueResults) {
            // Genre and author queries each have their own quota of added results
            if (isGenreQuery && genreAdded.element >= maxGenre) return
            if (isAuthorQuery && authorAdded.element >= maxAuthor) return
            var haveNew = false
            for ((item, _) in topCandidates) {
                // The conditions are checked again for every item. Adding stops once the total cap
                // or the quota for this query kind is hit: with maxGenre 3 and 2 genre hits
                // already added, only one more genre hit gets in.
                if (!uniqueResults.containsKey(item.providerUrl) &&
                    uniqueResults.size < boundedMaxResults &&
                    (!isGenreQuery || genreAdded.element < maxGenre) &&
                    (!isAuthorQuery || authorAdded.element < maxAuthor)
                ) {
                    uniqueResults[item.providerUrl] = item
                    if (isGenreQuery) genreAdded.element++
                    if (isAuthorQuery) authorAdded.element++
                    haveNew = true
                }
            }
            // The values are copied under the lock so the callback sees a consistent list. Null
            // means nothing new was added, so no callback fires.
            if (haveNew) uniqueResults.values.toList() else null
        }
        if (snapshot != null) {
            onProgress?.invoke(snapshot)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that the coroutine still cancels, instead of being logged as
        // a failed search.
        throw e
    } catch (e: Exception) {
        // Any other failure is only logged. The query adds no results, and the other queries go
        // on.
        logcat(LogPriority.VERBOSE) { "[NovelSearchFallbackEngine] Search failed for query '$query': ${e.message}" }
    }
}
