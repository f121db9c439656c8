/*
 * Builds the feed's sections from the stored global manga feed rows, publishes them with null
 * results, then fetches each section's first page concurrently and fills results in by feed id. A
 * refresh cancels the previous one along with all its fetches. The add dialogs list sources not
 * yet in the feed and a source's feed options; adding a row inserts it and refreshes.
 */
package eu.kanade.tachiyomi.ui.browse.manga.feed

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.entries.manga.model.toDomainManga
import eu.kanade.tachiyomi.source.CatalogueSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.domain.entries.manga.interactor.NetworkToLocalManga
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.source.interactor.GetFeedSavedSearchGlobal
import tachiyomi.domain.source.interactor.GetSavedSearchById
import tachiyomi.domain.source.interactor.GetSavedSearchBySourceId
import tachiyomi.domain.source.interactor.InsertFeedSavedSearch
import tachiyomi.domain.source.manga.service.MangaSourceManager
import tachiyomi.domain.source.model.FeedListingType
import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.domain.source.model.SourceType
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The manga Browse feed: one section per stored feed row (a source's latest or popular listing, or
 * one of its saved searches) with the first page of its results; sections are added from the sources.
 */
class MangaFeedScreenModel(
    private val sourceManager: MangaSourceManager = Injekt.get(),
    private val getFeedSavedSearchGlobal: GetFeedSavedSearchGlobal = Injekt.get(),
    private val insertFeedSavedSearch: InsertFeedSavedSearch = Injekt.get(),
    private val getSavedSearchById: GetSavedSearchById = Injekt.get(),
    private val getSavedSearchBySourceId: GetSavedSearchBySourceId = Injekt.get(),
    private val networkToLocalManga: NetworkToLocalManga = Injekt.get(),
) : ScreenModel {

    /**
     * items is null until the first refresh has read the rows; dialog is null when none is open.
     */
    private val mutableState = MutableStateFlow(MangaFeedScreenState(items = null, dialog = null))
    val state: StateFlow<MangaFeedScreenState> = mutableState.asStateFlow()

    /**
     * The running refresh; its fetches are its children.
     */
    private var refreshJob: Job? = null

    init {
        refresh()
    }

    /** Reads the feed rows again and fetches each section's first page, the sections side by side. */
    fun refresh() {
        // Cancelling the old job also cancels its fetches, so a slow page from a previous refresh
        // can't land in the new list.
        refreshJob?.cancel()
        refreshJob = screenModelScope.launch {
            // Rows whose source id resolves to no catalogue source are dropped.
            val items = getFeedSavedSearchGlobal.await(SourceType.MANGA).mapNotNull { feed ->
                val source = sourceManager.get(feed.source) as? CatalogueSource ?: return@mapNotNull null
                val savedSearch = feed.savedSearch?.let { getSavedSearchById.await(it) }
                // A saved-search row shows the search's name, or an empty subtitle if it was not
                // found; other rows show the listing type's enum name, such as LATEST.
                val subtitle = if (feed.listingType == FeedListingType.SAVED_SEARCH) savedSearch?.name.orEmpty() else feed.listingType.name
                // results null marks the section as still loading.
                MangaFeedItemUI(feed, savedSearch, source, source.name, subtitle, null)
            }
            // Sections appear before any page arrives.
            mutableState.update { it.copy(items = items) }
            items.forEach { item ->
                launch {
                    val results = try {
                        fetch(item)
                    } catch (e: Exception) {
                        // Cancellation is rethrown so a cancelled refresh ends instead of writing
                        // an empty list.
                        if (e is CancellationException) throw e
                        // A failed fetch shows as an empty section, unlike null, which means still
                        // loading.
                        emptyList()
                    }
                    // Matching by feed id keeps other sections' results whatever order the fetches
                    // finish in.
                    mutableState.update { state ->
                        state.copy(items = state.items?.map { if (it.feed.id == item.feed.id) it.copy(results = results) else it })
                    }
                }
            }
        }
    }

    private suspend fun fetch(item: MangaFeedItemUI): List<Manga> {
        val source = item.source
        val page = when (item.feed.listingType) {
            FeedListingType.LATEST -> source.getLatestUpdates(1)
            FeedListingType.POPULAR -> source.getPopularManga(1)
            // A missing saved search searches with an empty query.
            FeedListingType.SAVED_SEARCH -> source.getSearchManga(1, item.savedSearch?.query.orEmpty(), source.getFilterList())
        }
        // Only page one is read; each manga is stored locally in turn.
        return page.mangas.map { networkToLocalManga.await(it.toDomainManga(source.id)) }
    }

    /** The sources not in the feed yet, by name. */
    fun openAddSourceDialog() {
        // Sources are compared by id; before the first load no source counts as in the feed.
        val inFeed = mutableState.value.items?.map { it.source.id }?.toSet().orEmpty()
        val available = sourceManager.getCatalogueSources().filter { it.id !in inFeed }.sortedBy { it.name.lowercase() }
        mutableState.update { it.copy(dialog = Dialog.AddSource(available)) }
    }

    /** What [source] can show in the feed: its latest listing (when it has one), popular, and its saved searches. */
    fun openAddSearchDialog(source: CatalogueSource) {
        screenModelScope.launch {
            val options = buildList {
                // Latest is offered only when the source supports it, popular always, then each
                // saved search of the source.
                if (source.supportsLatest) add(FeedListingType.LATEST to null)
                add(FeedListingType.POPULAR to null)
                getSavedSearchBySourceId.await(source.id, SourceType.MANGA).forEach { add(FeedListingType.SAVED_SEARCH to it) }
            }
            mutableState.update { it.copy(dialog = Dialog.AddSearch(source, options)) }
        }
    }

    fun addFeed(source: CatalogueSource, listingType: FeedListingType, savedSearch: SavedSearch?) {
        screenModelScope.launch {
            insertFeedSavedSearch.await(
                FeedSavedSearch(-1, source.id, SourceType.MANGA, listingType, savedSearch?.id, global = true, feedOrder = 0),
            )
            dismissDialog()
            // The insert finishes before refresh runs, so the new row is among those read.
            refresh()
        }
    }

    fun dismissDialog() {
        mutableState.update { it.copy(dialog = null) }
    }

    sealed interface Dialog {
        data class AddSource(val sources: List<CatalogueSource>) : Dialog
        data class AddSearch(val source: CatalogueSource, val options: List<Pair<FeedListingType, SavedSearch?>>) : Dialog
    }
}
