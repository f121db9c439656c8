/*
 * Keeps the novel Feed's state: the stored feed rows, each row's first page of results, and which
 * add dialog is open. refresh reads every NOVEL feed row, drops rows whose source is not a loaded
 * NovelCatalogueSource, and publishes the sections at once with results still null. It then
 * fetches every section's page in parallel and fills each one in as it arrives. Adding a feed runs
 * through openAddSourceDialog, then openAddSearchDialog, then addFeed, which inserts the row and
 * calls refresh again. A failure to read the rows is sent as an event on a channel; a failure in
 * one section only leaves that section empty.
 */
package eu.kanade.tachiyomi.ui.browse.novel.feed

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.entries.novel.model.toDomainNovel
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.ui.browse.search.SavedSearchFilterSerializer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.domain.entries.novel.interactor.NetworkToLocalNovel
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.source.interactor.GetFeedSavedSearchGlobal
import tachiyomi.domain.source.interactor.GetSavedSearchById
import tachiyomi.domain.source.interactor.GetSavedSearchBySourceId
import tachiyomi.domain.source.interactor.InsertFeedSavedSearch
import tachiyomi.domain.source.model.FeedListingType
import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.domain.source.model.SourceType
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The novel Browse feed: one section per stored feed row (a source's latest or popular listing,
 * or one of its saved searches) with the first page of its results; sections are added from the
 * enabled sources.
 */
class NovelFeedScreenModel(
    val sourcePreferences: SourcePreferences = Injekt.get(),
    val sourceManager: NovelSourceManager = Injekt.get(),
    private val getFeedSavedSearchGlobal: GetFeedSavedSearchGlobal = Injekt.get(),
    private val insertFeedSavedSearch: InsertFeedSavedSearch = Injekt.get(),
    private val getSavedSearchById: GetSavedSearchById = Injekt.get(),
    private val getSavedSearchBySourceId: GetSavedSearchBySourceId = Injekt.get(),
    private val networkToLocalNovel: NetworkToLocalNovel = Injekt.get(),
) : ScreenModel {

    /**
     * items is null until the first read of the feed rows completes; a section's results are null
     * until its fetch ends.
     */
    internal val mutableState = MutableStateFlow(NovelFeedScreenState(items = null, isReordering = false, dialog = null))
    val state: StateFlow<NovelFeedScreenState> = mutableState.asStateFlow()

    /**
     * Unlimited capacity means send never suspends. receiveAsFlow hands each event to a single
     * collector.
     */
    private val mutableEvents = Channel<Event>(Channel.UNLIMITED)
    val events = mutableEvents.receiveAsFlow()

    /**
     * The running refresh, kept so that a new one can cancel it together with the section fetches
     * it launched.
     */
    private var refreshJob: Job? = null

    init {
        // The feed loads as soon as the model is created.
        refresh()
    }

    /** Reads the feed rows again and fetches each section's first page, the sections side by side. */
    fun refresh() {
        // Cancelling here also stops the sections still loading from an earlier refresh, so old
        // results cannot overwrite new ones.
        refreshJob?.cancel()
        refreshJob = screenModelScope.launch {
            val items = try {
                // mapNotNull drops rows whose source is missing or is not a catalogue source; each
                // kept row is paired with its saved search, which is looked up once here.
                getFeedSavedSearchGlobal.await(SourceType.NOVEL).mapNotNull { feed ->
                    val source = sourceManager.get(feed.source) as? NovelCatalogueSource ?: return@mapNotNull null
                    val savedSearch = feed.savedSearch?.let { getSavedSearchById.await(it) }
                    // results starts as null, which marks the section as still loading.
                    NovelFeedItemUI(feed, source, source.name, subtitle(feed, savedSearch), null) to savedSearch
                }
            } catch (e: Exception) {
                // Cancellation from a newer refresh is passed on rather than reported as a
                // failure.
                if (e is CancellationException) throw e
                // A failed read shows the error event and leaves the feed empty.
                mutableEvents.send(Event.FailedFetchingSources)
                emptyList()
            }
            // Sections appear with their titles before any results arrive.
            mutableState.update { it.copy(items = items.map { (item, _) -> item }) }
            // Each fetch is a child of the refresh job, so all sections load at the same time and
            // each finishes on its own.
            items.forEach { (item, savedSearch) ->
                launch {
                    val results = try {
                        fetch(item, savedSearch)
                    } catch (e: Exception) {
                        if (e is CancellationException) throw e
                        // A failed section gets an empty list, so it stops looking like it is
                        // still loading.
                        emptyList()
                    }
                    // update applies the change to the latest state. Sections that finish close
                    // together therefore each keep their results, matched by feed id.
                    mutableState.update { state ->
                        state.copy(items = state.items?.map { if (it.feed.id == item.feed.id) it.copy(results = results) else it })
                    }
                }
            }
        }
    }

    /**
     * Loads only page 1 of the row's listing and turns each result into a domain Novel.
     */
    private suspend fun fetch(item: NovelFeedItemUI, savedSearch: SavedSearch?): List<Novel> {
        val source = item.source
        val page = when (item.feed.listingType) {
            FeedListingType.LATEST -> source.getLatestUpdates(1)
            FeedListingType.POPULAR -> source.getPopularNovels(1)
            FeedListingType.SAVED_SEARCH -> {
                // A fresh filter list is taken from the source, the saved filter JSON is read onto
                // it, and the list then goes to the search along with the saved query, or an empty
                // query.
                val filters = source.getFilterList()
                savedSearch?.filtersJson?.let { SavedSearchFilterSerializer.deserialize(it, filters) }
                source.getSearchNovels(1, savedSearch?.query.orEmpty(), filters)
            }
        }
        // Each network result goes through networkToLocalNovel with this source's id before it is
        // returned.
        return page.novels.map { networkToLocalNovel.await(it.toDomainNovel(source.id)) }
    }

    /**
     * A saved search section shows the search's name, which is empty if the search is not found.
     * The other sections show the enum's name, for example LATEST.
     */
    private fun subtitle(feed: FeedSavedSearch, savedSearch: SavedSearch?): String = when (feed.listingType) {
        FeedListingType.SAVED_SEARCH -> savedSearch?.name.orEmpty()
        else -> feed.listingType.name
    }

    /** The enabled sources not in the feed yet ([NovelFeedOpenAddSourceDialog]). */
    fun openAddSourceDialog() {
        // Runs in the model's scope, which is cancelled when the model is disposed.
        screenModelScope.launch { NovelFeedOpenAddSourceDialog(this@NovelFeedScreenModel)() }
    }

    /** What [source] can show in the feed: its latest listing (when it has one), popular, and its saved searches. */
    fun openAddSearchDialog(source: NovelCatalogueSource) {
        screenModelScope.launch {
            val options = buildList {
                // A source without latest support gets no LATEST option. For example, a source
                // with no latest listing and two saved searches gives popular plus two searches:
                // three rows.
                if (source.supportsLatest) add(FeedListingType.LATEST to null)
                add(FeedListingType.POPULAR to null)
                getSavedSearchBySourceId.await(source.id, SourceType.NOVEL).forEach { add(FeedListingType.SAVED_SEARCH to it) }
            }
            mutableState.update { it.copy(dialog = Dialog.AddSearch(source, options)) }
        }
    }

    /**
     * Adds one feed row and then reloads the whole feed.
     */
    fun addFeed(source: NovelCatalogueSource, listingType: FeedListingType, savedSearch: SavedSearch?) {
        screenModelScope.launch {
            // The row is marked global with feedOrder 0 and carries the saved search id only for
            // SAVED_SEARCH. The insert is awaited, so the refresh below reads the new row.
            insertFeedSavedSearch.await(
                FeedSavedSearch(-1, source.id, SourceType.NOVEL, listingType, savedSearch?.id, global = true, feedOrder = 0),
            )
            dismissDialog()
            refresh()
        }
    }

    fun dismissDialog() {
        // Clears the dialog; both add dialogs close this way.
        mutableState.update { it.copy(dialog = null) }
    }

    /**
     * The add dialog that is open. In AddSearch, each option pairs a listing type with its saved
     * search, which is null for latest and popular.
     */
    sealed interface Dialog {
        data class AddSource(val sources: List<NovelCatalogueSource>) : Dialog
        data class AddSearch(val source: NovelCatalogueSource, val options: List<Pair<FeedListingType, SavedSearch?>>) : Dialog
    }

    /**
     * One-off messages sent to the Feed tab through the channel.
     */
    sealed interface Event {
        data object FailedFetchingSources : Event
    }
}
