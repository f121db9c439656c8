/*
 * Fetches external suggestions for a seed and drops ones matching the current anime. The rest are
 * appended to a shared list, which is then republished. Failures other than cancellation are only
 * logged.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.SuggestionTitleResolver
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.entries.anime.model.Anime

internal suspend fun AnimeScreenModel.loadSuggestionsBody(
    scope: CoroutineScope,
    seed: SuggestionSeed,
    suggestionsList: MutableList<SuggestionItem>,
    currentAnime: Anime?,
) {
    try {
        val result = suggestionCoordinator.fetchSuggestions(seed)

        if (result.items.isNotEmpty()) {
            // An item is dropped if it points at the current anime's own URL, or if its title is a
            // franchise duplicate of the seed's primary title.
            val externalSuggestions =
                result.items.filter { item ->
                    !SuggestionTitleResolver.isSameProviderEntry(item, currentAnime?.url) &&
                        !SuggestionTitleResolver.isFranchiseDuplicate(item.title, seed.primaryTitle)
                }

            if (externalSuggestions.isNotEmpty()) {
                // Appends under the list's own monitor, the same guard the fallback loader uses.
                synchronized(suggestionsList) {
                    suggestionsList.addAll(externalSuggestions)
                }
                emitProgressiveSuggestions(suggestionsList, currentAnime)
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancellation stops the coroutine rather than being logged as a failure.
        throw e
    } catch (e: Exception) {
        scope.logcat(LogPriority.VERBOSE) {
            "[AnimeScreenModel] External suggestions failed: ${e.message}"
        }
    }
}
