/*
 * Builds related-novel suggestions for one novel by asking its catalogue source, and stores the
 * results in the shared SuggestionCache. fetchRelatedSuggestions checks whether the source
 * supports related novels, then checks the cache, and only then calls the source. It removes
 * duplicate URLs, turns each entry into a RELATED SuggestionItem and keeps at most the limit.
 * While mapping, resolveThumbnail runs for each item and may make one more source request when an
 * entry has no image. Empty results are cached, while failures are not.
 */
package eu.kanade.tachiyomi.data.suggestions.novel

import eu.kanade.domain.entries.novel.model.toSNovel
import eu.kanade.tachiyomi.data.suggestions.SuggestionCache
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionReason
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.model.SNovel
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.entries.novel.model.Novel
import java.util.concurrent.CancellationException

internal class NovelRelatedSuggestionCoordinator {

    /**
     * Fetch related novels from the source.
     */
    suspend fun fetchRelatedSuggestions(
        novel: Novel,
        source: NovelCatalogueSource,
        seed: SuggestionSeed,
        limit: Int,
    ): NovelFallbackOutcome {
        // The key includes the source id and the limit, so a call with limit 5 never reuses a list
        // that was cut down to 3.
        val cacheKey = SuggestionCache.makeKey(
            "related:${source.id}:limit:$limit",
            novel.url,
            "NOVEL",
            seed.candidateTitles,
        )

        // This check comes before the cache lookup, so an unsupported source always reports
        // NO_RELATED_SUPPORT and never falls through to the cached empty list.
        if (!source.supportsRelatedNovels) {
             logcat(LogPriority.VERBOSE) { "[NovelRelatedSuggestionCoordinator] Source ${source.name} does not support related novels" }
             SuggestionCache.put(cacheKey, emptyList())
             return NovelFallbackOutcome.Empty(NovelFallbackReason.NO_RELATED_SUPPORT)
        }

        // On a hit, a cached empty list becomes Empty(RELATED_EMPTY) and a non-empty list becomes
        // Success, with no source call.
        SuggestionCache.get(cacheKey)?.let { cached ->
            logcat(LogPriority.VERBOSE) { "[NovelRelatedSuggestionCoordinator] Cache HIT for key $cacheKey, count=${cached.size}" }
            return if (cached.isEmpty()) {
                NovelFallbackOutcome.Empty(NovelFallbackReason.RELATED_EMPTY)
            } else {
                NovelFallbackOutcome.Success(cached)
            }
        }

        logcat(LogPriority.VERBOSE) { "[NovelRelatedSuggestionCoordinator] Cache MISS. Fetching related novels from source for '${novel.title}'" }

        try {
            // Convert to SNovel for the source API
            val sNovel = novel.toSNovel()
            val relatedNovels = source.getRelatedNovels(sNovel)

            // An empty answer is cached, so repeated calls for the same key skip the request.
            if (relatedNovels.isEmpty()) {
                logcat(LogPriority.VERBOSE) { "[NovelRelatedSuggestionCoordinator] Source returned empty related list for '${novel.title}'" }
                SuggestionCache.put(cacheKey, emptyList())
                return NovelFallbackOutcome.Empty(NovelFallbackReason.RELATED_EMPTY)
            }

            // Filter duplicates by URL and build final suggestion items.
            val distinctItems = relatedNovels
                .distinctBy { it.url }
                .map { item ->
                    SuggestionItem(
                        title = item.title,
                        matchQueries = listOf(item.title),
                        thumbnailUrl = resolveThumbnail(source, item),
                        providerName = source.name,
                        providerUrl = item.url,
                        sourceId = "${source.id}:${item.url}",
                        mediaType = SuggestionMediaType.NOVEL,
                        reason = SuggestionReason.RELATED,
                    )
                }
                .take(limit)

            // Duplicates keep their first occurrence, and the cut to the limit happens after
            // mapping. For example, 8 distinct entries with limit 5 give the first 5, but
            // thumbnails are resolved for all 8.
            logcat(LogPriority.VERBOSE) { "[NovelRelatedSuggestionCoordinator] Successfully loaded ${distinctItems.size} related novels" }
            SuggestionCache.put(cacheKey, distinctItems)
            return NovelFallbackOutcome.Success(distinctItems)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failure is not cached, so the next call with the same key tries the source again.
            logcat(LogPriority.VERBOSE) { "[NovelRelatedSuggestionCoordinator] Failed to fetch related novels: ${e.message}" }
            return NovelFallbackOutcome.Empty(NovelFallbackReason.RELATED_EMPTY)
        }
    }

    /**
     * Attempt to resolve thumbnail if image is missing
     */
    suspend fun resolveThumbnail(source: NovelCatalogueSource, novel: SNovel): String? {
        // An existing non-blank thumbnail is returned without any request.
        if (!novel.thumbnail_url.isNullOrBlank()) return novel.thumbnail_url
        // Otherwise fetch the novel details for a thumbnail
        return try {
            val details = source.getNovelDetails(novel.copy())
            // A blank thumbnail from the details is treated the same as a missing one and gives
            // null.
            details.thumbnail_url?.takeIf { it.isNotBlank() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    }
}
