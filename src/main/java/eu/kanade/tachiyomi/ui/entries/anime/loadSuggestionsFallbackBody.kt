/*
 * Runs a native source search as a fallback for suggestions and merges results into a shared list
 * by provider URL. Partial batches come through a callback while the search runs and are merged
 * and published at once. A successful final result is merged the same way afterwards. Errors other
 * than cancellation are only logged.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.anime.AnimeFallbackOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.entries.anime.model.Anime

internal suspend fun AnimeScreenModel.loadSuggestionsFallbackBody(
    scope: CoroutineScope,
    currentSource: AnimeCatalogueSource,
    seed: SuggestionSeed,
    suggestionsList: MutableList<SuggestionItem>,
    currentAnime: Anime?,
) {
    try {
        val fallbackOutcome =
            searchFallbackEngine.fetchSearchFallback(
                currentAnime = currentAnime,
                currentSource = currentSource,
                seed = seed,
                sourcePriorityWindow = 40,
                suggestionsCallback = { partialItems ->
                    // Publish partial results while the fallback search is still running
                    synchronized(suggestionsList) {
                        // The URL set is rebuilt for each batch, so items already in the list are
                        // skipped. Duplicates within a single batch are still added.
                        val existingUrls = suggestionsList.map { it.providerUrl }.toSet()
                        suggestionsList.addAll(partialItems.filter { it.providerUrl !in existingUrls })
                    }
                    emitProgressiveSuggestions(suggestionsList, currentAnime)
                },
            )

        // Only a Success with items is merged. Other outcomes leave the list as the callbacks left
        // it.
        if (fallbackOutcome is AnimeFallbackOutcome.Success && fallbackOutcome.items.isNotEmpty()) {
            synchronized(suggestionsList) {
                // Items whose URLs were already added, including through the callback, are left
                // out.
                val existingUrls = suggestionsList.map { it.providerUrl }.toSet()
                val newItems =
                    fallbackOutcome.items.filter { it.providerUrl !in existingUrls }
                suggestionsList.addAll(newItems)
            }
            emitProgressiveSuggestions(suggestionsList, currentAnime)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        scope.logcat(LogPriority.VERBOSE) {
            "[AnimeScreenModel] Native search fallback failed: ${e.message}"
        }
    }
}
