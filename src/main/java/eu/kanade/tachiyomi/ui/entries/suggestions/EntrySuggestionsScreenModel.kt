/*
 * Loads the suggestions for one entry as soon as the model is created and publishes them as a
 * SuggestionState. A fetch asks the coordinator first, and a novel falls back to a search of its
 * own source when the services return nothing. The entry itself and its franchise titles are then
 * removed, and the rest becomes Success, Error or Empty. Only one fetch runs at a time because a
 * new one cancels the last. retry clears the seed's cached answers before fetching, and showMore
 * only widens a Success.
 */
package eu.kanade.tachiyomi.ui.entries.suggestions

import android.app.Application
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.suggestions.SuggestionCache
import eu.kanade.tachiyomi.data.suggestions.SuggestionCoordinator
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.novel.NovelFallbackOutcome
import eu.kanade.tachiyomi.data.suggestions.novel.NovelSearchFallbackEngine
import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.source.novel.service.NovelSourceManager
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.SuggestionState
import eu.kanade.tachiyomi.data.suggestions.SuggestionTitleResolver
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The full suggestions list of one entry: the recommendation services' titles for [seed],
 * without the entry itself ([entryUrl]) and other parts of its franchise. [showMore] shows the
 * whole list instead of its first [COLLAPSED_COUNT].
 */
class EntrySuggestionsScreenModel(
    private val seed: SuggestionSeed,
    private val sourceId: Long?,
    private val entryUrl: String,
    private val coordinator: SuggestionCoordinator = Injekt.get(),
) : StateScreenModel<SuggestionState>(SuggestionState.Loading) {

    /**
     * The running fetch is kept so that a later fetch can cancel it, and an older result then
     * cannot overwrite newer state.
     */
    private var job: Job? = null

    init {
        fetchSuggestions()
    }

    fun fetchSuggestions() {
        job?.cancel()
        // Loading is set at once, so a retry from Error shows the spinner before any answer
        // arrives.
        mutableState.value = SuggestionState.Loading
        job = screenModelScope.launch {
            mutableState.value = try {
                val result = coordinator.fetchSuggestions(seed)
                // The source search runs only when the services gave zero items, and the filter
                // covers both lists; for example, 3 items that include the entry's own URL leave
                // 2.
                val items = result.items.ifEmpty { searchNovelSource() }.filterNot {
                    SuggestionTitleResolver.isSameProviderEntry(it, entryUrl) ||
                        SuggestionTitleResolver.isFranchiseDuplicate(it.title, seed.primaryTitle)
                }
                when {
                    // 7 items show in full, while 15 items start collapsed to 10 with a show-more
                    // row.
                    items.isNotEmpty() -> SuggestionState.Success(items, isShowingAll = items.size <= COLLAPSED_COUNT)
                    // Every service failed: a retry may help.
                    result.sourcesAttempted > 0 && result.sourcesFailed == result.sourcesAttempted ->
                        SuggestionState.Error(Injekt.get<Application>().stringResource(MR.strings.suggestions_empty_state))
                    else -> SuggestionState.Empty(Injekt.get<Application>().stringResource(MR.strings.suggestions_empty_state))
                }
            } catch (e: CancellationException) {
                // A cancelled job is rethrown, so a fetch replaced by a newer one ends without
                // writing Error.
                throw e
            } catch (e: Exception) {
                SuggestionState.Error(e.message ?: e.toString())
            }
        }
    }

    /**
     * A novel's own catalogue source searched by its titles, author and genres
     * ([NovelSearchFallbackEngine]); nothing for other media or a source without a catalogue.
     */
    private suspend fun searchNovelSource(): List<SuggestionItem> {
        if (seed.mediaType != SuggestionMediaType.NOVEL || sourceId == null) return emptyList()
        // An unknown id, or a source that is not a NovelCatalogueSource, fails the safe cast and
        // yields no items.
        val source = Injekt.get<NovelSourceManager>().get(sourceId) as? NovelCatalogueSource ?: return emptyList()
        // The Novel is built only in memory, from the seed's title and the entry's source and URL,
        // as the search input.
        val novel = Novel.create().copy(source = sourceId, url = entryUrl, title = seed.primaryTitle)
        val outcome = Injekt.get<NovelSearchFallbackEngine>().fetchSearchFallback(novel, source, seed, MAX_SOURCE_RESULTS, null)
        // Any outcome other than Success gives an empty list, so the state then depends only on
        // the services' attempt and failure counts.
        return (outcome as? NovelFallbackOutcome.Success)?.items.orEmpty()
    }

    /** Asks the services again: their kept answers for this seed are dropped first (nentry). */
    fun retry() {
        // The cache is cleared first; otherwise the coordinator could return the same kept answer
        // again.
        SuggestionCache.invalidateForSeed(seed, null)
        fetchSuggestions()
    }

    fun showMore() {
        // States other than Success are left as they are, so a show-more tap that lands after a
        // reload has begun does nothing.
        mutableState.update { if (it is SuggestionState.Success) it.copy(isShowingAll = true) else it }
    }

    companion object {
        /**
         * This value is public because the content composable cuts the list to the same count.
         */
        const val COLLAPSED_COUNT = 10
        private const val MAX_SOURCE_RESULTS = 40
    }
}
