/*
 * Loads suggested novels for the novel screen and publishes them in the Success state. It sets the
 * suggestion state to Loading, then runs local matching concurrently with source and plugin
 * fetches, which run only when both the novel and its source are known. All three append to one
 * shared synchronized list. Once every job is done, the list is deduplicated, filtered, scored and
 * cut to the top 20. The result is published as Success, Empty or Error, and each new Success
 * state is also passed to cacheState.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import com.tadami.aurora.R
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.SuggestionSourceWeight
import eu.kanade.tachiyomi.data.suggestions.SuggestionState
import eu.kanade.tachiyomi.data.suggestions.SuggestionTitleResolver
import eu.kanade.tachiyomi.data.suggestions.util.bestMatchScoreFor
import eu.kanade.tachiyomi.data.suggestions.util.dedupeByCleanTitle
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logcat.logcat
import tachiyomi.domain.entries.novel.model.Novel

internal suspend fun NovelScreenModel.loadNovelSuggestions(
    scope: CoroutineScope,
    currentNovel: Novel?,
    currentSource: NovelCatalogueSource?,
    seed: SuggestionSeed,
) {
    // Only a Success state carries suggestions; a state that is still Loading is left as it is.
    mutableState.update { state ->
        when (state) {
            NovelScreenModel.State.Loading -> state
            is NovelScreenModel.State.Success ->
                state.copy(suggestionState = SuggestionState.Loading).also { NovelScreenModel.cacheState(it) }
        }
    }

    try {
        // The list is synchronized because up to three coroutines append to it at the same time.
        val allSuggestions = Collections.synchronizedList(mutableListOf<SuggestionItem>())
        // These flags are set by the loaders and are read afterwards only to choose which Empty
        // message to show.
        val matchedAnyBaseForExternal = AtomicBoolean(false)
        val fetchedExternalFromAnySource = AtomicBoolean(false)

        // coroutineScope suspends until every launched job finishes. If one job fails, its
        // siblings are cancelled and the exception is rethrown here, where the catch below handles
        // it.
        coroutineScope {
            launch { matchLocalSuggestions(seed, matchedAnyBaseForExternal, allSuggestions, currentNovel) }
            if (currentNovel != null && currentSource != null) {
                launch {
                    fetchSourceSuggestions(
                        currentNovel = currentNovel,
                        currentSource = currentSource,
                        seed = seed,
                        fetchedExternalFromAnySource = fetchedExternalFromAnySource,
                        allSuggestions = allSuggestions,
                    )
                }
            }
            if (currentNovel != null && currentSource != null) {
                launch {
                    fetchPluginSuggestions(
                        currentNovel = currentNovel,
                        currentSource = currentSource,
                        seed = seed,
                        fetchedExternalFromAnySource = fetchedExternalFromAnySource,
                        allSuggestions = allSuggestions,
                    )
                }
            }
        }

        // Iterating a synchronizedList requires holding its lock, even though all writers have
        // already finished.
        val top = synchronized(allSuggestions) {
            dedupeByCleanTitle(allSuggestions, seed)
                .filter {
                    // This drops entries that point at the current novel's own URL, as well as
                    // franchise duplicates of the seed's primary title.
                    !SuggestionTitleResolver.isSameProviderEntry(it, currentNovel?.url) &&
                        !SuggestionTitleResolver.isFranchiseDuplicate(it.title, seed.primaryTitle)
                }
                .sortedByDescending { SuggestionSourceWeight.finalScore(it.reason, it.bestMatchScoreFor(seed)) }
                .take(20)
        }

        mutableState.update { state ->
            when (state) {
                NovelScreenModel.State.Loading -> state
                is NovelScreenModel.State.Success -> state.copy(
                    suggestionState = if (top.isEmpty()) {
                        // If neither flag was set, the "no match" message is shown; otherwise the
                        // generic empty message is used.
                        if (!matchedAnyBaseForExternal.get() && !fetchedExternalFromAnySource.get()) {
                            // Every backslash in the resource string is replaced with a double
                            // quote before it is displayed.
                            SuggestionState.Empty(context.resources.getString(R.string.suggestions_no_match_novel).replace("\\", "\""))
                        } else {
                            SuggestionState.Empty(context.resources.getString(R.string.suggestions_empty_state_novel).replace("\\", "\""))
                        }
                    } else {
                        SuggestionState.Success(top, isShowingAll = false)
                    },
                ).also { NovelScreenModel.cacheState(it) }
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that it propagates instead of being shown as an Error state.
        throw e
    } catch (e: Exception) {
        scope.logcat { "NovelScreenModel suggestions fetch failed: ${e.message}" }
        mutableState.update { state ->
            when (state) {
                NovelScreenModel.State.Loading -> state
                is NovelScreenModel.State.Success ->
                    state.copy(suggestionState = SuggestionState.Error(e.message ?: "Unknown error"))
                        .also { NovelScreenModel.cacheState(it) }
            }
        }
    }
}
