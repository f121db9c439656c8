package eu.kanade.tachiyomi.data.suggestions.novel

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.model.SNovel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope
import tachiyomi.domain.entries.novel.model.Novel

/**
 * Similar titles from the novel's own source when the recommendation services have none: the
 * source is searched by the title's names, then its author, then its genres (specific ones before
 * broad ones), each tier's queries side by side, until [fetchSearchFallback]'s limit is reached.
 * Author and genre hits each fill at most a third of it.
 */
class NovelSearchFallbackEngine {

    internal suspend fun fetchSearchFallback(
        novel: Novel,
        source: NovelCatalogueSource,
        seed: SuggestionSeed,
        maxResults: Int,
        onProgress: ((List<SuggestionItem>) -> Unit)?,
    ): NovelFallbackOutcome {
        val boundedMaxResults = maxResults.coerceAtLeast(1)
        val titles = (listOf(seed.primaryTitle) + seed.candidateTitles).map { it.trim() }.filter { it.isNotEmpty() }.distinct()
        val authorParts = seed.author.orEmpty().split(',', '/', ';', '&').map { it.trim() }.filter { it.isNotEmpty() }.distinct()
        val genreParts = seed.genres.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }
            .distinctBy { it.lowercase() }
            .sortedWith(NovelFallbackBroadGenreComparator())
            .take(MAX_GENRE_QUERIES)
        val uniqueResults = LinkedHashMap<String, SuggestionItem>()
        val genreAdded = Ref.IntRef()
        val authorAdded = Ref.IntRef()
        val quota = (boundedMaxResults / 3).coerceAtLeast(1)
        val filterList = source.getFilterList()
        for (tier in listOf(titles, authorParts, genreParts)) {
            if (uniqueResults.size >= boundedMaxResults) break
            if (tier.isEmpty()) continue
            coroutineScope {
                launchTierQueries(
                    tier, uniqueResults, source, filterList, authorParts, genreParts, onProgress,
                    boundedMaxResults, novel, titles.ifEmpty { listOf(novel.title) }, this@NovelSearchFallbackEngine,
                    genreAdded, quota, authorAdded, quota,
                )
            }
        }
        val items = synchronized(uniqueResults) { uniqueResults.values.toList() }
            .sortedWith(NovelFallbackSeedScoreComparator(seed))
        return if (items.isEmpty()) {
            NovelFallbackOutcome.Empty(NovelFallbackReason.RELATED_EMPTY)
        } else {
            NovelFallbackOutcome.Success(items)
        }
    }

    /** The listed cover, when the source gives one. */
    fun resolveThumbnail(source: NovelCatalogueSource, match: SNovel): String? =
        match.thumbnail_url?.takeIf { it.isNotBlank() }

    companion object {
        private const val MAX_GENRE_QUERIES = 3

        /** Genres so common that a match on them says little (as listed, or in lower case). */
        val broadGenres: Set<String> = listOf("Action", "Adventure", "Comedy", "Drama", "Fantasy", "Romance", "Slice of Life")
            .flatMap { listOf(it, it.lowercase()) }
            .toSet()
    }
}
