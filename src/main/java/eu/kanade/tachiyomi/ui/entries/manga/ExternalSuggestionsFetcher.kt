/*
 * Fetches suggestions for a seed from the suggestion coordinator and drops entries that match the
 * current manga's provider URL or the seed's primary title franchise. It appends the rest to a
 * list shared with other fetchers, then publishes that list through the screen model. Failures
 * other than cancellation are only logged, so a failed fetch leaves the list untouched.
 */
package eu.kanade.tachiyomi.ui.entries.manga

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.SuggestionTitleResolver
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.entries.manga.model.Manga

/**
 * Runs the external suggestion fetch.
 * Appends new items to the shared [suggestionsList] and emits progressive updates.
 */
internal class ExternalSuggestionsFetcher(
    private val model: MangaScreenModel,
    private val seed: SuggestionSeed,
    private val suggestionsList: MutableList<SuggestionItem>,
    private val currentManga: Manga?,
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val result = model.suggestionCoordinator.fetchSuggestions(seed)

            if (result.items.isNotEmpty()) {
                val toAdd = result.items
                    .filter { item ->
                        val sameProvider = SuggestionTitleResolver.isSameProviderEntry(item, currentManga?.url)
                        val sameFranchise = SuggestionTitleResolver.isFranchiseDuplicate(
                            item.title,
                            seed.primaryTitle,
                        )
                        !sameProvider && !sameFranchise
                    }

                if (toAdd.isNotEmpty()) {
                    // Locked because the native fallback fetcher may append to the same list at
                    // the same time.
                    synchronized(suggestionsList) {
                        suggestionsList.addAll(toAdd)
                    }
                    model.emitProgressiveSuggestions(suggestionsList, currentManga)
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being logged as a failure.
            throw e
        } catch (e: Exception) {
            scope.logcat(LogPriority.VERBOSE) { "[MangaScreenModel] External suggestions failed: ${e.message}" }
        }
    }
}
