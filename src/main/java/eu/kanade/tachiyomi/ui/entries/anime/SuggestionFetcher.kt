/*
 * Runs one suggestion fetch for an anime screen and writes the outcome into the screen model's
 * state. It first marks the suggestion state Loading. It then has launchSuggestionJobs append
 * results from parallel child jobs into a shared list. Finally it dedupes, filters, ranks and
 * trims that list and publishes Success, Empty or Error. Every state update returns a Loading
 * screen state unchanged, so suggestion results are only recorded once the screen has loaded.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.SuggestionState
import eu.kanade.tachiyomi.data.suggestions.SuggestionTitleResolver
import eu.kanade.tachiyomi.data.suggestions.util.dedupeByCleanTitle
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import logcat.logcat
import tachiyomi.domain.entries.anime.model.Anime

@Suppress("TooGenericExceptionCaught", "CyclomaticComplexMethod")
internal suspend fun CoroutineScope.fetchSuggestions(
    model: AnimeScreenModel,
    anime: Anime?,
    source: AnimeCatalogueSource?,
    seed: SuggestionSeed,
) {
    val modelState = model.mutableState
    modelState.update { state ->
        when (state) {
            AnimeScreenModel.State.Loading -> state
            is AnimeScreenModel.State.Success -> state.copy(suggestionState = SuggestionState.Loading)
        }
    }

    try {
        // Synchronized because the library and source jobs append to it concurrently.
        val collected = Collections.synchronizedList(mutableListOf<SuggestionItem>())
        // coroutineScope suspends until every launched job finishes; a failure in one cancels the
        // others and is rethrown here.
        coroutineScope {
            launchSuggestionJobs(model, anime, source, seed, collected)
        }

        // Iterating a synchronizedList requires holding its lock explicitly.
        val final = synchronized(collected) {
            val deduped = collected.dedupeByCleanTitle(seed)
            val currentUrl = anime?.url
            deduped
                .filter { item ->
                    val isSamePageById = SuggestionTitleResolver.isSameProviderEntry(item, currentUrl)
                    val isFranchiseDuplicate =
                        SuggestionTitleResolver.isFranchiseDuplicate(item.title, seed.primaryTitle)
                    !isSamePageById && !isFranchiseDuplicate
                }
                .sortedWith(SuggestionScoreComparator(seed))
                .take(20)
        }

        modelState.update { state ->
            when (state) {
                AnimeScreenModel.State.Loading -> state
                is AnimeScreenModel.State.Success -> state.copy(
                    suggestionState = if (final.isEmpty()) {
                        SuggestionState.Empty(null)
                    } else {
                        SuggestionState.Success(final, false)
                    },
                )
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the generic handler below does not turn it into an Error
        // state.
        throw e
    } catch (e: Exception) {
        logcat { "AnimeScreenModel suggestions fetch failed: ${e.message}" }
        modelState.update { state ->
            when (state) {
                AnimeScreenModel.State.Loading -> state
                is AnimeScreenModel.State.Success -> state.copy(
                    suggestionState = SuggestionState.Error(e.message ?: "Unknown error"),
                )
            }
        }
    }
}
