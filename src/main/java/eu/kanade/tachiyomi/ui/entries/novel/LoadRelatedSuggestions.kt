/*
 * Asks relatedCoordinator for suggestions related to the novel, adds them to the caller's list
 * under that list's lock, and then republishes the list. Only a Success outcome with at least one
 * item changes anything. Errors other than cancellation are logged and swallowed.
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

internal suspend fun NovelScreenModel.loadRelatedSuggestions(
    scope: CoroutineScope,
    novel: Novel,
    source: NovelCatalogueSource,
    seed: SuggestionSeed,
    pluginFetchedAny: AtomicBoolean,
    suggestionsList: MutableList<SuggestionItem>,
) {
    try {
        val outcome = relatedCoordinator.fetchRelatedSuggestions(
            novel,
            source,
            seed,
            20,
        )
        if (outcome is NovelFallbackOutcome.Success && outcome.items.isNotEmpty()) {
            // Marks that the plugin path produced results; any other outcome leaves the flag
            // untouched.
            pluginFetchedAny.set(true)
            synchronized(suggestionsList) {
                // Items are appended without checking providerUrl, so items already in the list
                // may appear twice.
                suggestionsList += outcome.items
            }
            emitProgressiveSuggestions(suggestionsList, novel)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        scope.logcat(LogPriority.VERBOSE) { "[NovelScreenModel] Native related suggestions failed: ${e.message}" }
    }
}
