/*
 * fetchSearchFallback builds three query tiers from the seed: titles, split author names, and up
 * to three genres. It searches every chosen source with every query of a tier at once, and moves
 * to the next tier only after the whole tier has finished and only while fewer than MAX_RESULTS
 * items are held. Each search call filters its own hits and merges them into one shared
 * LinkedHashMap keyed by sourceId. The map is guarded by synchronized because the calls run at the
 * same time. Whenever a call adds something, it hands a copy of the whole map to
 * suggestionsCallback. The result keeps insertion order, so earlier tiers come first.
 */
package eu.kanade.tachiyomi.data.suggestions.anime

import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.data.suggestions.NativeSourceTarget
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionReason
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.SuggestionTitleResolver
import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import kotlin.coroutines.cancellation.CancellationException

/**
 * Similar titles from the installed anime sources: the anime's own source first, then the others (at most
 * `sourcePriorityWindow` sources), each searched by the anime's titles, then its author, then its genres, until
 * [MAX_RESULTS] titles are found. A title hit counts when the titles share enough words, an author or genre hit as
 * such; the anime itself and other parts of its franchise are left out.
 */
class AnimeSearchFallbackEngine(
    private val sourceManager: () -> AnimeSourceManager = { Injekt.get() },
) {

    suspend fun fetchSearchFallback(
        currentAnime: Anime?,
        currentSource: AnimeCatalogueSource,
        seed: SuggestionSeed,
        sourcePriorityWindow: Int,
        suggestionsCallback: (List<SuggestionItem>) -> Unit,
    ): AnimeFallbackOutcome {
        // Titles are trimmed, blanks are dropped and exact duplicates removed; the primary title
        // stays first.
        val titles = (listOf(seed.primaryTitle) + seed.candidateTitles).map { it.trim() }.filter { it.isNotEmpty() }.distinct()
        // An author field may list several names: "A, B / C" becomes the three queries A, B and C.
        val authors = seed.author.orEmpty().split(',', '/', ';', '&').map { it.trim() }.filter { it.isNotEmpty() }.distinct()
        // Genres are de-duplicated ignoring case, keeping the first spelling, and capped at
        // MAX_GENRE_QUERIES.
        val genres = seed.genres.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }.distinctBy { it.lowercase() }.take(MAX_GENRE_QUERIES)
        // The current source is always first, and a window of 0 or less still searches it alone.
        // With a window of 3 and five other sources, the current source and the first two others
        // are searched.
        val sources = (listOf(currentSource) + sourceManager().getCatalogueSources().filter { it.id != currentSource.id })
            .take(sourcePriorityWindow.coerceAtLeast(1))
        val found = LinkedHashMap<String, SuggestionItem>()
        for ((queries, reason) in listOf(titles to SuggestionReason.SEARCH_TITLE, authors to SuggestionReason.SEARCH_AUTHOR, genres to SuggestionReason.SEARCH_GENRE)) {
            // Checked only between tiers. Within a tier every query runs even when the limit fills
            // early, and search simply stops adding at the limit.
            if (synchronized(found) { found.size >= MAX_RESULTS }) break
            // coroutineScope suspends until every search of this tier has finished, which keeps
            // the tiers strictly in order.
            coroutineScope {
                sources.flatMap { source -> queries.map { source to it } }
                    .map { (source, query) -> async { search(source, query, reason, currentAnime, seed, titles, found, suggestionsCallback) } }
                    .awaitAll()
            }
        }
        val items = synchronized(found) { found.values.toList() }
        // Empty when no search added anything, including when every search failed.
        return if (items.isEmpty()) AnimeFallbackOutcome.Empty else AnimeFallbackOutcome.Success(items)
    }

    private suspend fun search(
        source: AnimeCatalogueSource,
        query: String,
        reason: SuggestionReason,
        currentAnime: Anime?,
        seed: SuggestionSeed,
        titles: List<String>,
        found: LinkedHashMap<String, SuggestionItem>,
        suggestionsCallback: (List<SuggestionItem>) -> Unit,
    ) {
        val animes = try {
            // Only the first result page is searched, with the source's default filter list.
            source.getSearchAnime(1, query, source.getFilterList()).animes
        } catch (e: CancellationException) {
            // Cancellation passes through. Any other failure is logged, and that source and query
            // pair contributes nothing.
            throw e
        } catch (e: Exception) {
            logcat(LogPriority.VERBOSE) { "[AnimeSearchFallbackEngine] '$query' failed in ${source.name}: ${e.message}" }
            return
        }
        val items = animes.mapNotNull { match ->
            val self = currentAnime != null && match.url == currentAnime.url && source.id == currentAnime.source
            if (self || SuggestionTitleResolver.isFranchiseDuplicate(match.title, seed.primaryTitle)) return@mapNotNull null
            // Takes the best word-share score against any seed title. For word sets {a,b,c} and
            // {c,d}, the score is 1*100/4 = 25, which passes the title threshold of 20.
            val score = titles.maxOfOrNull { SuggestionTitleResolver.scoreMatch(it, match.title) } ?: 0
            // A title query needs shared words; an author or genre query is a hit of its own.
            if (reason == SuggestionReason.SEARCH_TITLE && score < MIN_TITLE_SCORE) return@mapNotNull null
            SuggestionItem(
                title = match.title,
                matchQueries = listOf(match.title),
                thumbnailUrl = match.thumbnail_url?.takeIf { it.isNotBlank() },
                providerName = source.name,
                providerUrl = match.url,
                sourceId = "${source.id}:${match.url}",
                mediaType = SuggestionMediaType.ANIME,
                reason = reason,
                nativeSourceTarget = NativeSourceTarget(source.id, match.url),
            )
        }
        // The merge runs under the map's lock. It stops at MAX_RESULTS, keeps the first item seen
        // for a sourceId, and copies the values only when something new was added.
        val snapshot = synchronized(found) {
            var added = false
            for (item in items) {
                if (found.size >= MAX_RESULTS) break
                // sourceId is always set when the item is built above, so the non-null assertion
                // holds.
                if (found.putIfAbsent(item.sourceId!!, item) == null) added = true
            }
            if (added) found.values.toList() else null
        }
        // The callback runs outside the lock, possibly from several coroutines. It always receives
        // the full current list, not only the new items.
        snapshot?.let(suggestionsCallback)
    }

    companion object {
        const val MAX_RESULTS = 20
        private const val MAX_GENRE_QUERIES = 3
        private const val MIN_TITLE_SCORE = 20
    }
}
