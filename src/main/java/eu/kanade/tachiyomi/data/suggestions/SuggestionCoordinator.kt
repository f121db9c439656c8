package eu.kanade.tachiyomi.data.suggestions

import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.data.suggestions.sources.AniListRecommendationSource
import eu.kanade.tachiyomi.data.suggestions.sources.MangaUpdatesSimilarSource
import eu.kanade.tachiyomi.data.suggestions.sources.MyAnimeListRecommendationSource
import eu.kanade.tachiyomi.data.suggestions.sources.NovelUpdatesSimilarSource
import eu.kanade.tachiyomi.data.suggestions.sources.RecommendationPagingSource
import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import eu.kanade.tachiyomi.data.suggestions.util.bestMatchScoreFor
import eu.kanade.tachiyomi.data.suggestions.util.dedupeByCleanTitle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withTimeoutOrNull
import logcat.LogPriority
import logcat.logcat
import java.util.concurrent.CancellationException
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Coordinator that fetches suggestions from multiple sources in parallel
 * and merges them into a single deduplicated result.
 *
 * ## Selection logic
 *
 * **Anime** -- AniList and MyAnimeList.
 *
 * **Manga** -- AniList, plus MangaUpdates when enabled in preferences.
 *
 * **Novel** -- AniList, plus MangaUpdates and NovelUpdates when each is enabled in preferences.
 *
 * Each source is invoked in parallel with a timeout. Results are deduplicated by clean title,
 * ranked and limited to [DEFAULT_ITEM_COUNT] items.
 */
class SuggestionCoordinator {

    companion object {
        /**
         * Maximum total number of items to return after merging all sources.
         */
        private const val DEFAULT_ITEM_COUNT = 40
    }

    val sourcePreferences: SourcePreferences = Injekt.get()

    suspend fun fetchSuggestions(
        seed: SuggestionSeed,
    ): SuggestionFetchResult = supervisorScope {
        // Keeps the cap within 1..100, so take() never gets zero or an outsized count; with the
        // default 40 it stays 40.
        val totalTarget = DEFAULT_ITEM_COUNT.coerceIn(1, 100)

        val sources = buildList<RecommendationPagingSource> {
            add(AniListRecommendationSource(seed.mediaType))
            if (seed.mediaType == SuggestionMediaType.ANIME) {
                add(MyAnimeListRecommendationSource(seed.mediaType))
            }
            // Manga and novel share this one toggle. It defaults to enabled, and the preference is
            // read on every fetch.
            if ((seed.mediaType == SuggestionMediaType.MANGA || seed.mediaType == SuggestionMediaType.NOVEL) &&
                sourcePreferences.preferenceStore.getBoolean("suggestions_use_mangaupdates_novel", true).get()
            ) {
                add(MangaUpdatesSimilarSource(seed.mediaType))
            }
            if (seed.mediaType == SuggestionMediaType.NOVEL &&
                sourcePreferences.preferenceStore.getBoolean("suggestions_use_novelupdates", true).get()
            ) {
                add(NovelUpdatesSimilarSource(seed.mediaType))
            }
        }

        if (sources.isEmpty()) {
            logcat(LogPriority.VERBOSE) {
                "[Coordinator] No sources for mediaType=${seed.mediaType}"
            }
            return@supervisorScope SuggestionFetchResult(
                matchedBase = false,
                sourcesAttempted = 0,
                sourcesFailed = 0,
                items = emptyList(),
            )
        }

        // Translate the primary title to use as an extra candidate title
        val romanizedTitle = MultilingualQueryHelper.translate(seed.primaryTitle)
        // Build a deduplicated candidate title list without modifying the inputs
        val allCandidateTitles = buildList {
            addAll(seed.candidateTitles)
            // The romanized title goes after the original candidates. distinct() keeps the first
            // occurrence, so caller-supplied titles keep their order.
            if (romanizedTitle != null) add(romanizedTitle)
        }.distinct()

        // Build a new seed containing the merged candidate title list
        val seedForSearch = SuggestionSeed(
            mediaType = seed.mediaType,
            primaryTitle = seed.primaryTitle,
            candidateTitles = allCandidateTitles,
            description = seed.description,
            author = seed.author,
            genres = seed.genres,
        )

        logcat(LogPriority.VERBOSE) {
            "[Coordinator] Fetching '${seedForSearch.primaryTitle}' (${seed.mediaType}) " +
                "via ${sources.map { it.name }} | candidates=${seedForSearch.candidateTitles}"
        }

        // Fetch from all sources in parallel
        val deferred = sources.map { source ->
            async(Dispatchers.IO) {
                try {
                    // Each source gets 10 seconds. Timing out yields null, not an exception, so
                    // the timeout is handled by the null check below.
                    // A service's answer for this seed is kept for a day (SuggestionCache);
                    // failures and timeouts are not kept.
                    val cacheKey = SuggestionCache.makeKey(
                        source.name,
                        seedForSearch.primaryTitle,
                        seed.mediaType.name,
                        seed.genres.orEmpty(),
                        seed.description,
                        seed.author,
                    )
                    val items = SuggestionCache.get(cacheKey) ?: withTimeoutOrNull(10_000L) {
                        source.fetchSuggestions(
                            seedForSearch,
                        )
                    }?.also { SuggestionCache.put(cacheKey, it) }
                    if (items == null) {
                        logcat(LogPriority.VERBOSE) { "[Coordinator] ${source.name} TIMEOUT" }
                        Pair(emptyList<SuggestionItem>(), true)
                    } else {
                        Pair(items, false)
                    }
                } catch (e: CancellationException) {
                    // Rethrown so that cancelling the caller propagates instead of being caught by
                    // the generic branch and counted as a source failure.
                    throw e
                } catch (e: Exception) {
                    logcat(LogPriority.VERBOSE) { "[Coordinator] ${source.name} FAILED: ${e.message}" }
                    // A failed source contributes no items but still counts toward sourcesFailed,
                    // the same as a timeout.
                    Pair(emptyList<SuggestionItem>(), true)
                }
            }
        }

        // Awaiting in list order keeps results index-aligned with sources, even though the calls
        // run concurrently.
        val results = deferred.map { it.await() }

        val sourcesAttempted = sources.size
        val sourcesFailed = results.count { it.second }

        // Merge all results
        val allItems = results.flatMap { it.first }

        // Deduplicate by clean title
        val deduped = allItems.dedupeByCleanTitle(seedForSearch)

        // Sort by source weight and best match score
        val ranked = deduped
            .sortedByDescending { item ->
                val matchScore = item.bestMatchScoreFor(seedForSearch)
                // sortedByDescending is stable, so items with equal scores keep their merge order,
                // with AniList results first.
                SuggestionSourceWeight.finalScore(item.reason, matchScore)
            }

        // Cap to limit
        val capped = ranked.take(totalTarget)

        // matchedBase is true if any source matched the base title or any source returned items
        val anyMatched = sources.any { it.matchedBase } || results.any { it.first.isNotEmpty() }

        logcat(LogPriority.VERBOSE) {
            "[Coordinator] Done '${seedForSearch.primaryTitle}': ${capped.size} items, " +
                "attempted=$sourcesAttempted, failed=$sourcesFailed, matchedBase=$anyMatched"
        }

        SuggestionFetchResult(
            matchedBase = anyMatched,
            sourcesAttempted = sourcesAttempted,
            sourcesFailed = sourcesFailed,
            items = capped,
        )
    }
}
