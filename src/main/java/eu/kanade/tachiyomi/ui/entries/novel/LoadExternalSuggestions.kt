/*
 * Fetches suggestions for the seed from suggestionCoordinator, drops the item matching the current
 * novel's URL and any same-franchise titles, and adds what remains to the caller's list while
 * holding that list's lock. It then republishes the whole list through emitProgressiveSuggestions.
 * Failures other than cancellation are only logged, so the list keeps whatever it held before.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.SuggestionTitleResolver
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.entries.novel.model.Novel

internal suspend fun NovelScreenModel.loadExternalSuggestions(
    scope: CoroutineScope,
    seed: SuggestionSeed,
    externalMatchedBase: AtomicBoolean,
    suggestionsList: MutableList<SuggestionItem>,
    currentNovel: Novel?,
) {
    try {
        val result = suggestionCoordinator.fetchSuggestions(seed)
        if (result.items.isNotEmpty()) {
            // Drop the entry being viewed and other titles of the same franchise
            val filtered = result.items.filterNot {
                SuggestionTitleResolver.isSameProviderEntry(it, currentNovel?.url) ||
                    SuggestionTitleResolver.isFranchiseDuplicate(it.title, seed.primaryTitle)
            }
            if (filtered.isNotEmpty()) {
                // This flag is set only when something survives filtering; if every item is
                // dropped, the flag keeps its earlier value.
                externalMatchedBase.set(result.matchedBase)
                synchronized(suggestionsList) {
                    suggestionsList += filtered
                }
                emitProgressiveSuggestions(suggestionsList, currentNovel)
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that it propagates through the coroutine instead of being
        // logged as a failure.
        throw e
    } catch (e: Exception) {
        scope.logcat(LogPriority.VERBOSE) { "[NovelScreenModel] External suggestions failed: ${e.message}" }
    }
}
