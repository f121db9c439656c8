/*
 * Runs the source's native search fallback for the current manga and merges its results into the
 * suggestion list shared with the external fetcher, then publishes that list through the screen
 * model. Partial results are reported through a progress callback while the search runs. Only a
 * Success outcome with items changes the list here, and any exception other than cancellation is
 * logged and swallowed.
 */
package eu.kanade.tachiyomi.ui.entries.manga

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.manga.MangaFallbackOutcome
import eu.kanade.tachiyomi.source.CatalogueSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.entries.manga.model.Manga

/**
 * Runs the source-native search fallback.
 * Appends new items to the shared [suggestionsList] and emits progressive updates.
 */
internal class NativeSearchFallbackFetcher(
    private val model: MangaScreenModel,
    private val seed: SuggestionSeed,
    private val source: CatalogueSource,
    private val suggestionsList: MutableList<SuggestionItem>,
    private val currentManga: Manga,
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val outcome = model.searchFallbackEngine.fetchSearchFallback(
                currentManga,
                source,
                seed,
                40,
                fallbackProgressCallback(suggestionsList, model, currentManga),
            )
            if (outcome is MangaFallbackOutcome.Success) {
                val freshItems = outcome.items
                if (freshItems.isNotEmpty()) {
                    // Only add items whose provider URL is not already in the list
                    synchronized(suggestionsList) {
                        // The URL snapshot is taken inside the lock so items the external fetcher
                        // added concurrently count too; for example, existing A and B with fresh A
                        // and C adds only C.
                        val existing = suggestionsList.map { it.providerUrl }.toSet()
                        suggestionsList.addAll(freshItems.filter { it.providerUrl !in existing })
                    }
                    model.emitProgressiveSuggestions(suggestionsList, currentManga)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            scope.logcat(LogPriority.VERBOSE) { "[MangaScreenModel] Native search fallback failed: ${e.message}" }
        }
    }
}
