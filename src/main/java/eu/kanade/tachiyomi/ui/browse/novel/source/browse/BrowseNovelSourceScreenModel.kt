package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.ui.browse.search.SavedSearchFilterSerializer
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.data.achievement.handler.AchievementHandler
import eu.kanade.domain.entries.novel.model.toDomainNovel
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.novelsource.model.NovelsPage
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.domain.entries.novel.interactor.NetworkToLocalNovel
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.category.novel.interactor.GetNovelCategories
import tachiyomi.core.common.preference.CheckboxState
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * One novel source's catalogue, page by page: its popular or latest listing, or a search with
 * the source's filters. Every listed entry gets its local row, so opening one opens it by id.
 * The source's saved searches (query and filters) are listed, opened, created and deleted here.
 */
class BrowseNovelSourceScreenModel(
    val sourceId: Long,
    listingQuery: String?,
    sourceManager: NovelSourceManager = Injekt.get(),
    private val networkToLocalNovel: NetworkToLocalNovel = Injekt.get(),
) : ScreenModel {

    internal val mutableState = MutableStateFlow(State(Listing.valueOf(listingQuery)))
    val state: StateFlow<State> = mutableState.asStateFlow()

    internal val mutableEvent = Channel<Event>(Channel.UNLIMITED)
    val events = mutableEvent.receiveAsFlow()

    val source: NovelSource = sourceManager.getOrStub(sourceId)

    private var pageJob: Job? = null

    init {
        if (source is NovelCatalogueSource) {
            mutableState.update { it.copy(filters = source.getFilterList()) }
        }
        if (state.value.listing is Listing.Search) {
            // A query opened from a title screen (a tapped genre, say) selects the source's filter of that name.
            screenModelScope.launch {
                applyQueryToFilters()
                setListing(state.value.listing)
            }
        } else {
            loadNextPage()
        }
        loadSavedSearches()
    }

    val achievementHandler: AchievementHandler by lazy { Injekt.get<AchievementHandler>() }

    /** Adds [novel] to the library, or takes it out ([applyNovelFavorite]). */
    fun changeNovelFavorite(novel: Novel) {
        screenModelScope.launch { applyNovelFavorite(novel) }
    }

    /** A library novel of the same title as [novel], other than [novel] itself. */
    suspend fun getDuplicateLibraryNovel(novel: Novel): Novel? =
        Injekt.get<NovelRepository>().getNovelFavorites()
            .firstOrNull { it.id != novel.id && it.title.equals(novel.title, ignoreCase = true) }

    /** The user's novel categories (the default one left out). */
    suspend fun getCategories(categories: GetNovelCategories): List<Category> =
        categories.repository.getCategories().filterNot { it.id == 0L }

    /** The source's filters as it offers them, the user's choices dropped. */
    fun resetFilters() {
        if (source is NovelCatalogueSource) mutableState.update { it.copy(filters = fetchFilterList()) }
    }

    fun setDialog(dialog: Dialog?) {
        mutableState.update { it.copy(dialog = dialog) }
    }

    /** Reads this source's saved searches again, keeping the selected one selected. */
    fun loadSavedSearches() {
        screenModelScope.launch { fetchSavedSearches() }
    }

    fun openSavedSearch(savedSearch: SavedSearch) = OpenSavedSearchAction(this).invoke(savedSearch)

    fun createSavedSearch(name: String) {
        screenModelScope.launch { saveSearch(name) }
    }

    fun deleteSavedSearch(savedSearch: SavedSearch) {
        screenModelScope.launch { removeSavedSearch(savedSearch) }
    }

    /** The source's own filter list carrying the states of [filters] (stored ones, say), matched by kind and name. */
    fun getAllFilters(source: NovelCatalogueSource, filters: NovelFilterList): NovelFilterList =
        SavedSearchFilterSerializer.deserialize(SavedSearchFilterSerializer.serialize(filters), source.getFilterList())

    /** Starts the listing over: popular, latest or a search. */
    fun setListing(listing: Listing) {
        pageJob?.cancel()
        mutableState.update {
            State(
                listing,
                filters = it.filters,
                toolbarQuery = (listing as? Listing.Search)?.query,
                savedSearches = it.savedSearches,
                dialog = it.dialog,
            )
        }
        loadNextPage()
    }

    fun search(query: String? = null, filters: NovelFilterList? = null) {
        val search = Listing.Search(query ?: state.value.toolbarQuery.orEmpty(), filters ?: state.value.filters)
        setListing(search)
    }

    /** A fresh copy of the source's filters (none for a source that is not a catalogue). */
    fun loadSourceFilters(): NovelFilterList = (source as? NovelCatalogueSource)?.getFilterList() ?: NovelFilterList()

    fun setToolbarQuery(query: String?) {
        mutableState.update { it.copy(toolbarQuery = query) }
    }

    /** Loads the page after the last one, unless one is loading or the listing has no more. */
    fun loadNextPage() {
        val current = state.value
        if (pageJob?.isActive == true || !current.hasNextPage) return
        val catalogue = source as? NovelCatalogueSource
        if (catalogue == null) {
            mutableState.update { it.copy(hasNextPage = false, error = "Source not installed: $sourceId") }
            return
        }
        val page = current.page + 1
        mutableState.update { it.copy(isLoading = true, error = null) }
        pageJob = screenModelScope.launch {
            try {
                val result: NovelsPage = when (val listing = current.listing) {
                    Listing.Popular -> catalogue.getPopularNovels(page)
                    Listing.Latest -> catalogue.getLatestUpdates(page)
                    is Listing.Search -> catalogue.getSearchNovels(page, listing.query.orEmpty(), listing.filters)
                }
                val novels = result.novels.map { networkToLocalNovel.await(it.toDomainNovel(sourceId)) }
                mutableState.update {
                    it.copy(
                        items = (it.items + novels).distinctBy { novel -> novel.id },
                        page = page,
                        hasNextPage = result.hasNextPage,
                        isLoading = false,
                    )
                }
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                mutableState.update { it.copy(isLoading = false, error = e.message ?: e.toString()) }
            }
        }
    }

    sealed class Listing {
        /** The searched text; none for the popular and latest listings. */
        open val query: String? get() = null

        data object Popular : Listing()
        data object Latest : Listing()
        data class Search(override val query: String?, val filters: NovelFilterList) : Listing()

        companion object {
            /** The listing a screen opens on: "latest", "popular" (or none), else a search for the query. */
            fun valueOf(query: String?): Listing = when (query) {
                null, QUERY_POPULAR -> Popular
                QUERY_LATEST -> Latest
                else -> Search(query, NovelFilterList())
            }
        }
    }

    data class State(
        val listing: Listing,
        val filters: NovelFilterList = NovelFilterList(),
        val toolbarQuery: String? = (listing as? Listing.Search)?.query,
        val items: List<Novel> = emptyList(),
        val page: Int = 0,
        val hasNextPage: Boolean = true,
        val isLoading: Boolean = false,
        val error: String? = null,
        /** The source's saved searches, each with whether it is the one open. */
        val savedSearches: ImmutableList<Pair<SavedSearch, Boolean>> = persistentListOf(),
        val dialog: Dialog? = null,
    )

    sealed interface Dialog {
        data object Filter : Dialog
        data object CreateSavedSearch : Dialog
        data class DeleteSavedSearch(val savedSearch: SavedSearch) : Dialog
        data class RemoveNovel(val novel: Novel) : Dialog
        data class AddDuplicateNovel(val novel: Novel, val duplicate: Novel) : Dialog
        data class ChangeNovelCategory(val novel: Novel, val initialSelection: ImmutableList<CheckboxState<Category>>) : Dialog
    }

    sealed interface Event {
        data class SelectSearch(val query: String?) : Event
        data class Error(val text: String) : Event
    }

    companion object {
        const val QUERY_POPULAR = "eu.kanade.domain.source.novel.interactor.POPULAR"
        const val QUERY_LATEST = "eu.kanade.domain.source.novel.interactor.LATEST"
    }
}
