/*
 * Runs one query against many novel sources at once and keeps a map of results per source for the
 * screen to draw. search picks the eligible sources, marks each one Loading, then starts one child
 * coroutine per source, and each child replaces its Loading entry when its result arrives. A new
 * search cancels the previous job and all its children. The state also follows the global-search
 * filter preference, and getNovel lets each shown entry follow its stored row.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.entries.novel.model.toDomainNovel
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.novelsource.CatalogueSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.domain.entries.novel.interactor.NetworkToLocalNovel
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import tachiyomi.source.local.entries.novel.LocalNovelSource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * A search of several novel sources at once: every source searched in parallel, one result row
 * each, pinned sources first. Only sources of enabled languages (the local one always) that are
 * not disabled take part; [SourceFilter.PinnedOnly] narrows them to the pinned ones.
 */
abstract class NovelSearchScreenModel(
    initialState: State,
    val preferences: SourcePreferences = Injekt.get(),
    private val sourceManager: NovelSourceManager = Injekt.get(),
    private val networkToLocalNovel: NetworkToLocalNovel = Injekt.get(),
    private val novelRepository: NovelRepository = Injekt.get(),
) : StateScreenModel<NovelSearchScreenModel.State>(initialState) {

    /**
     * The running search. It is cancelled before each new one, so late results from an old query
     * never land in the map.
     */
    private var searchJob: Job? = null

    init {
        screenModelScope.launch {
            // This collects for the model's whole life, so a change to the preference made
            // anywhere updates the shown rows.
            preferences.globalSearchFilterState().changes().collect { onlyResults ->
                mutableState.update { it.copy(onlyShowHasResults = onlyResults) }
            }
        }
    }

    fun updateSearchQuery(query: String?) {
        mutableState.update { it.copy(searchQuery = query) }
    }

    fun setSourceFilter(filter: SourceFilter) {
        mutableState.update { it.copy(searchFilter = filter) }
        // Switching between all sources and pinned sources reruns the current query right away.
        search()
    }

    /** The stored entry, kept current as it changes (added to the library, say). */
    @Composable
    fun getNovel(initialNovel: Novel): androidx.compose.runtime.State<Novel> = produceState(initialNovel, initialNovel.id) {
        // Collection restarts when the id changes, because produceState is keyed on it.
        novelRepository.getNovelByIdAsFlow(initialNovel.id).collect { value = it }
    }

    /** Searches the sources for the current query; a blank query searches nothing. */
    fun search() {
        val query = state.value.searchQuery?.trim().orEmpty()
        searchJob?.cancel()
        // A blank query still cancels a running search, but it leaves the rows as they were.
        if (query.isEmpty()) return
        searchJob = screenModelScope.launch {
            val pinned = preferences.pinnedNovelSources().get()
            // The sort puts false before true, so pinned sources come first and the rest follow by
            // name, ignoring case. For example, with pinned {"5"}, source 5 comes before source 3
            // whatever their names are.
            val sources = eligibleSources(pinned)
                .filter { state.value.searchFilter == SourceFilter.All || it.id.toString() in pinned }
                .sortedWith(compareBy<CatalogueSource> { it.id.toString() !in pinned }.thenBy { it.name.lowercase() })
            // Every source starts as Loading, so total is known from the start and progress counts
            // the finished ones.
            mutableState.update { state -> state.copy(items = sources.associateWith { SearchItemResult.Loading }) }
            sources.map { source ->
                async {
                    val result = try {
                        // Only the first page is fetched, using each source's default filters.
                        val page = source.getSearchNovels(1, query, source.getFilterList())
                        SearchItemResult.Success(page.novels.map { networkToLocalNovel.await(it.toDomainNovel(source.id)) })
                    } catch (e: Exception) {
                        // Cancellation is rethrown so that cancelling the search stops this
                        // source. Any other failure becomes this source's Error row and does not
                        // stop the others.
                        if (e is CancellationException) throw e
                        SearchItemResult.Error(e)
                    }
                    // update re-reads the latest map, so results from children running in parallel
                    // do not overwrite each other.
                    mutableState.update { state -> state.copy(items = state.items + (source to result)) }
                }
            }.awaitAll()
        }
    }

    private suspend fun eligibleSources(pinned: Set<String>): List<CatalogueSource> {
        val languages = preferences.enabledLanguages().get()
        val disabled = preferences.disabledNovelSources().get()
        // first() takes the catalogue list as it is now. The local source passes whatever
        // languages are enabled, and any source whose id is in the disabled set is dropped.
        return sourceManager.getCatalogueSources().first()
            .filter { (it.lang in languages || it.id == LocalNovelSource.ID) && it.id.toString() !in disabled }
    }

    data class State(
        val searchQuery: String? = null,
        val searchFilter: SourceFilter = SourceFilter.All,
        val onlyShowHasResults: Boolean = false,
        val items: Map<CatalogueSource, SearchItemResult> = emptyMap(),
    ) {
        /** The rows shown: with [onlyShowHasResults], only sources that found something. */
        val filteredItems: Map<CatalogueSource, SearchItemResult>
            get() = if (onlyShowHasResults) items.filterValues { it is SearchItemResult.Success && !it.isEmpty } else items

        /**
         * For example, 10 sources with 3 answered give progress 3 out of total 10. Error rows
         * count as answered.
         */
        val progress: Int get() = items.count { it.value !is SearchItemResult.Loading }
        val total: Int get() = items.size
    }
}

enum class SourceFilter { All, PinnedOnly }

sealed interface SearchItemResult {
    data object Loading : SearchItemResult

    data class Error(val throwable: Throwable) : SearchItemResult

    data class Success(val result: List<Novel>) : SearchItemResult {
        val isEmpty: Boolean get() = result.isEmpty()
    }
}
