/*
 * Runs searchFallbackEngine's search for the novel and merges the results in two stages: a
 * callback receives batches while the search runs, and the final outcome is merged after the call
 * returns. Each merge takes the list's lock and skips items whose providerUrl is already present,
 * so an item sent in a batch and again in the final outcome is added only once. The list is
 * republished after each merge.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.novel.NovelFallbackOutcome
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.entries.novel.model.Novel

internal suspend fun NovelScreenModel.loadSearchSuggestions(
    scope: CoroutineScope,
    novel: Novel,
    source: NovelCatalogueSource,
    seed: SuggestionSeed,
    pluginFetchedAny: AtomicBoolean,
    suggestionsList: MutableList<SuggestionItem>,
) {
    try {
        val outcome = searchFallbackEngine.fetchSearchFallback(
            novel,
            source,
            seed,
            40,
        ) { batch ->
            // Publish partial results while the search is still running
            pluginFetchedAny.set(true)
            synchronized(suggestionsList) {
                val existingUrls = suggestionsList.mapTo(mutableSetOf()) { it.providerUrl }
                // Items are checked only against the list, not against each other within the
                // batch: with A present, a batch of A, B, B adds B twice.
                suggestionsList += batch.filter { it.providerUrl !in existingUrls }
            }
            emitProgressiveSuggestions(suggestionsList, novel)
        }
        if (outcome is NovelFallbackOutcome.Success && outcome.items.isNotEmpty()) {
            // The flag is set here as well so that it holds even when no batch was delivered.
            pluginFetchedAny.set(true)
            synchronized(suggestionsList) {
                // Skip items already added, e.g. by the progressive callback
                val existingUrls = suggestionsList.mapTo(mutableSetOf()) { it.providerUrl }
                val toAdd = outcome.items.filter { it.providerUrl !in existingUrls }
                suggestionsList += toAdd
            }
            emitProgressiveSuggestions(suggestionsList, novel)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        scope.logcat(LogPriority.VERBOSE) { "[NovelScreenModel] Native search suggestions failed: ${e.message}" }
    }
}
