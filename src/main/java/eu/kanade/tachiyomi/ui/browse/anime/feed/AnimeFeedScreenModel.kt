/*
 * Builds the anime Browse feed from stored feed rows. refresh loads the rows, drops those whose
 * source is not a catalogue source, and publishes the sections without results. It then fetches
 * each section's first page in its own child coroutine and fills that section in when the page
 * returns; a failed fetch leaves that section with an empty list and does not affect the others. A
 * section is added through two dialogs, source and then listing, after which addFeed stores the
 * row and refreshes.
 */
package eu.kanade.tachiyomi.ui.browse.anime.feed

import android.content.Context
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.entries.anime.model.toDomainAnime
import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.domain.entries.anime.interactor.NetworkToLocalAnime
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import tachiyomi.domain.source.interactor.GetFeedSavedSearchGlobal
import tachiyomi.domain.source.interactor.GetSavedSearchById
import tachiyomi.domain.source.interactor.GetSavedSearchBySourceId
import tachiyomi.domain.source.interactor.InsertFeedSavedSearch
import tachiyomi.domain.source.model.FeedListingType
import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.domain.source.model.SourceType
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The anime Browse feed: one section per stored feed row (a source's latest or popular listing, or
 * one of its saved searches) with the first page of its results; sections are added from the sources.
 */
class AnimeFeedScreenModel(
    private val sourceManager: AnimeSourceManager = Injekt.get(),
    private val getFeedSavedSearchGlobal: GetFeedSavedSearchGlobal = Injekt.get(),
    private val insertFeedSavedSearch: InsertFeedSavedSearch = Injekt.get(),
    private val getSavedSearchById: GetSavedSearchById = Injekt.get(),
    private val getSavedSearchBySourceId: GetSavedSearchBySourceId = Injekt.get(),
    private val networkToLocalAnime: NetworkToLocalAnime = Injekt.get(),
) : ScreenModel {

    /**
     * items is null until the first refresh publishes, which separates "not loaded yet" from an
     * empty feed.
     */
    private val mutableState = MutableStateFlow(AnimeFeedScreenState(items = null, isReordering = false, dialog = null))
    val state: StateFlow<AnimeFeedScreenState> = mutableState.asStateFlow()

    /**
     * Only one refresh runs at a time: a new call cancels the previous job, and with it all of
     * that job's per-section fetches.
     */
    private var refreshJob: Job? = null

    init {
        refresh()
    }

    /** Reads the feed rows again and fetches each section's first page, the sections side by side. */
    fun refresh() {
        refreshJob?.cancel()
        refreshJob = screenModelScope.launch {
            // mapNotNull skips rows whose source is missing or is not a catalogue source.
            val items = getFeedSavedSearchGlobal.await(SourceType.ANIME).mapNotNull { feed ->
                val source = sourceManager.get(feed.source) as? AnimeCatalogueSource ?: return@mapNotNull null
                val savedSearch = feed.savedSearch?.let { getSavedSearchById.await(it) }
                // A saved-search row is titled with the search's name, or with an empty string if
                // the saved search is gone; other rows use the listing type's enum name, such as
                // LATEST.
                val subtitle = if (feed.listingType == FeedListingType.SAVED_SEARCH) savedSearch?.name.orEmpty() else feed.listingType.name
                // Results start as null, meaning this section's fetch has not finished.
                AnimeFeedItemUI(feed, savedSearch, source, source.name, subtitle, null)
            }
            mutableState.update { it.copy(items = items) }
            items.forEach { item ->
                launch {
                    val results = try {
                        fetch(item)
                    } catch (e: Exception) {
                        // Cancellation is rethrown, so a cancelled refresh stops instead of
                        // writing an empty list.
                        if (e is CancellationException) throw e
                        emptyList()
                    }
                    // Matched by feed id against the current items, so sections that finish in any
                    // order each update only their own entry.
                    mutableState.update { state ->
                        state.copy(items = state.items?.map { if (it.feed.id == item.feed.id) it.copy(results = results) else it })
                    }
                }
            }
        }
    }

    private suspend fun fetch(item: AnimeFeedItemUI): List<Anime> {
        val source = item.source
        val page = when (item.feed.listingType) {
            FeedListingType.LATEST -> source.getLatestUpdates(1)
            FeedListingType.POPULAR -> source.getPopularAnime(1)
            // A saved search whose record is gone searches with an empty query; every search
            // passes the source's getFilterList().
            FeedListingType.SAVED_SEARCH -> source.getSearchAnime(1, item.savedSearch?.query.orEmpty(), source.getFilterList())
        }
        // Each result becomes a domain Anime through networkToLocalAnime, awaited one title at a
        // time in page order.
        return page.animes.map { networkToLocalAnime.await(it.toDomainAnime(source.id)) }
    }

    /** The sources not in the feed yet, by name. */
    fun openAddSourceDialog() {
        // A source is left out as soon as it has any feed row, even when only one of its listings
        // is in the feed.
        val inFeed = mutableState.value.items?.map { it.source.id }?.toSet().orEmpty()
        // Lowercasing makes the sort ignore case.
        val available = sourceManager.getCatalogueSources().filter { it.id !in inFeed }.sortedBy { it.name.lowercase() }
        mutableState.update { it.copy(dialog = Dialog.AddSource(available)) }
    }

    /** What [source] can show in the feed: its default listings and its saved searches. */
    fun openAddSearchDialog(context: Context, source: AnimeCatalogueSource) {
        screenModelScope.launch {
            // The default listings come first, then the source's saved anime searches.
            val options = source.defaultAnimeFeedOptions(context) +
                getSavedSearchBySourceId.await(source.id, SourceType.ANIME).map { it.toSelectionOption() }
            mutableState.update { it.copy(dialog = Dialog.AddSearch(source, options)) }
        }
    }

    fun addFeed(source: AnimeCatalogueSource, option: AnimeFeedSelectionOption) {
        screenModelScope.launch {
            insertFeedSavedSearch.await(
                FeedSavedSearch(-1, source.id, SourceType.ANIME, option.listingType, option.savedSearch?.id, global = true, feedOrder = 0),
            )
            // The dialog closes and the reload starts only after the insert returns, so the
            // refresh reads the new row.
            dismissDialog()
            refresh()
        }
    }

    fun dismissDialog() {
        mutableState.update { it.copy(dialog = null) }
    }

    /**
     * The two steps of adding a section: AddSource lists the sources, and AddSearch lists the
     * chosen source's options.
     */
    sealed interface Dialog {
        data class AddSource(val sources: List<AnimeCatalogueSource>) : Dialog
        data class AddSearch(val source: AnimeCatalogueSource, val options: List<AnimeFeedSelectionOption>) : Dialog
    }
}
