package eu.kanade.tachiyomi.ui.entries.anime

import android.app.Application
import android.content.Context
import androidx.compose.material3.SnackbarHostState
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.entries.anime.interactor.UpdateAnime
import eu.kanade.domain.entries.anime.model.toSAnime
import eu.kanade.domain.items.episode.interactor.SyncEpisodesWithSource
import eu.kanade.presentation.entries.anime.components.EpisodeDownloadAction
import eu.kanade.tachiyomi.data.download.anime.AnimeDownloadManager
import eu.kanade.tachiyomi.data.download.anime.model.AnimeDownload
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.domain.entries.anime.interactor.SyncSeasonsWithSource
import eu.kanade.tachiyomi.animesource.model.FetchType
import kotlinx.coroutines.CoroutineScope
import talnerio.core.common.torrent.TorrentPreferences
import talnerio.domain.anime.SeasonAnime
import eu.kanade.tachiyomi.animesource.model.Hoster
import eu.kanade.tachiyomi.animesource.model.SEpisode
import eu.kanade.tachiyomi.ui.player.PlaybackPlayerPreference
import eu.kanade.tachiyomi.ui.player.PlaybackSelectionPreferences
import tachiyomi.core.common.preference.PreferenceStore
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import logcat.LogPriority
import logcat.logcat
import tachiyomi.core.common.preference.CheckboxState
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.model.AnimeUpdate
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.items.episode.interactor.UpdateEpisode
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.items.episode.model.EpisodeUpdate
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.Injekt
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.SuggestionCoordinator
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionState
import eu.kanade.tachiyomi.data.suggestions.SuggestionTitleResolver
import eu.kanade.tachiyomi.data.suggestions.anime.AnimeSearchFallbackEngine
import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import eu.kanade.tachiyomi.data.suggestions.util.dedupeByCleanTitle
import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.domain.source.service.SourcePreferences
import kotlinx.coroutines.Job
import eu.kanade.domain.metadata.interactor.GetAnimeMetadata
import eu.kanade.domain.metadata.model.MetadataLoadError
import eu.kanade.domain.metadata.model.MetadataLoadException
import tachiyomi.domain.metadata.model.ExternalMetadata
import eu.kanade.tachiyomi.data.track.TrackerManager
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import uy.kohesive.injekt.api.get
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.entries.anime.model.effectiveDownloadedFilter
import tachiyomi.core.common.preference.TriState
import tachiyomi.domain.items.episode.interactor.SetAnimeDefaultEpisodeFlags
import tachiyomi.domain.items.episode.interactor.SetAnimeDefaultSeasonFlags
import tachiyomi.domain.items.episode.service.getEpisodeSort
import tachiyomi.domain.items.episode.service.getSeasonSort
import eu.kanade.domain.entries.anime.model.effectiveSeasonDownloadedFilter
import talnerio.domain.anime.SeasonDisplayMode

/**
 * The anime title screen's model: the anime and its episodes from the database (kept in sync with
 * it), the episode selection, seen/bookmark/fillermark marks, library membership, notes, and the
 * refresh of details and episodes from the anime's source.
 */
class AnimeScreenModel(
    val animeId: Long,
    private val isFromSource: Boolean,
    val animeRepository: AnimeRepository = Injekt.get(),
    val episodeRepository: EpisodeRepository = Injekt.get(),
    val updateAnime: UpdateAnime = Injekt.get(),
    val updateEpisode: UpdateEpisode = Injekt.get(),
    private val syncEpisodesWithSource: SyncEpisodesWithSource = Injekt.get(),
    val sourceManager: AnimeSourceManager = Injekt.get(),
    val context: Context = Injekt.get<Application>(),
    private val downloadManager: AnimeDownloadManager = Injekt.get(),
    private val categoryRepository: AnimeCategoryRepository = Injekt.get(),
    val preferenceStore: PreferenceStore = Injekt.get(),
    val syncSeasonsWithSource: SyncSeasonsWithSource = Injekt.get(),
    val libraryPreferences: LibraryPreferences = Injekt.get(),
) : ScreenModel {

    val mutableState = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = mutableState.asStateFlow()

    val successState: State.Success?
        get() = state.value as? State.Success

    val snackbarHostState = SnackbarHostState()

    val source: AnimeSource?
        get() = successState?.source

    private val selectedEpisodeIds = MutableStateFlow(emptySet<Long>())

    val setAnimeDefaultEpisodeFlags = SetAnimeDefaultEpisodeFlags(libraryPreferences, animeRepository)
    val setAnimeDefaultSeasonFlags = SetAnimeDefaultSeasonFlags(libraryPreferences, animeRepository)

    /** The app's "downloaded only": the downloaded filter stays on while it is. */
    private val downloadedOnly = Injekt.get<BasePreferences>().downloadedOnly()

    /** A title not in the library gets the default flags once, when its flags are still unset. */
    private var defaultFlagsApplied = false

    /** An anime not initialized yet, opened from a source, or with no episodes is fetched once on open. */
    private var fetchedOnOpen = false

    init {
        // Signing in to or out of a tracker changes what Track opens.
        screenModelScope.launchIO {
            val trackers = Injekt.get<TrackerManager>().trackers
            combine(trackers.map { it.isLoggedInFlow() }) { loggedIn -> loggedIn.any { it } }
                .collect { loggedIn -> updateSuccessState { it.copy(hasLoggedInTrackers = loggedIn) } }
        }
        screenModelScope.launchIO {
            combine(
                animeRepository.getAnimeByIdAsFlow(animeId)
                    .combine(animeRepository.getAnimeSeasonsByIdAsFlow(animeId)) { anime, seasons -> anime to seasons },
                episodeRepository.getEpisodeByAnimeIdAsFlow(animeId)
                    .combine(downloadedOnly.changes()) { episodes, _ -> episodes },
                selectedEpisodeIds,
                downloadManager.queueStatusFlow,
                downloadManager.changes,
            ) { (anime, seasons), episodes, selected, queue, _ -> Loaded(anime, episodes, selected, queue, seasons) }
                .collect { (anime, episodes, selected, queue, seasons) ->
                    val ids = episodes.mapTo(HashSet()) { it.id }
                    // Episodes the source dropped leave the selection too.
                    if (!ids.containsAll(selected)) selectedEpisodeIds.value = selected intersect ids
                    // A season's screen switches between the seasons of its parent.
                    val seasonSiblings = anime.parentId?.let { animeRepository.getAnimeSeasonsById(it) }.orEmpty()
                    if (!anime.favorite && !defaultFlagsApplied) {
                        defaultFlagsApplied = true
                        if (anime.episodeFlags == 0L) setAnimeDefaultEpisodeFlags.await(anime)
                        if (anime.seasonFlags == 0L) setAnimeDefaultSeasonFlags.await(anime)
                    }
                    val downloadedOnly = downloadedOnly.get()
                    mutableState.update { current ->
                        State.Success(
                            anime = anime,
                            source = sourceManager.get(anime.source),
                            episodes = episodes.sortedWith(Comparator(getEpisodeSort(anime)))
                                .map { it.toItem(anime, it.id in selected, queue) }
                                .filter { it.matchesFilters(anime, downloadedOnly) },
                            seasons = seasons.sortedWith(Comparator(getSeasonSort(anime)))
                                .filter { it.matchesSeasonFilters(anime, downloadedOnly) }
                                .map { AnimeSeasonItem(SeasonAnime(it)) },
                            seasonSiblings = seasonSiblings.map(::SeasonAnime),
                            isRefreshingData = (current as? State.Success)?.isRefreshingData ?: false,
                            dialog = (current as? State.Success)?.dialog,
                            hasLoggedInTrackers = Injekt.get<TrackerManager>().loggedInTrackers().isNotEmpty(),
                            downloadedOnly = downloadedOnly,
                            suggestionState = (current as? State.Success)?.suggestionState ?: SuggestionState.Disabled,
                            metadata = (current as? State.Success)?.metadata,
                            metadataError = (current as? State.Success)?.metadataError,
                            isLoadingMetadata = (current as? State.Success)?.isLoadingMetadata ?: false,
                        )
                    }
                    if (!metadataRequested) {
                        metadataRequested = true
                        loadAnimeMetadata(animeId)
                    }
                    val listEmpty = if (anime.fetchType == FetchType.Seasons) seasons.isEmpty() else episodes.isEmpty()
                    if ((!anime.initialized || isFromSource || listEmpty) && !fetchedOnOpen) {
                        fetchedOnOpen = true
                        fetchAllFromSource(manualFetch = false)
                    } else if (successState?.isRefreshingData == false) {
                        // Similar titles under the episodes, once the details are in (the same seed is looked up once).
                        loadSuggestions(buildSuggestionSeed(anime), anime, sourceManager.get(anime.source) as? AnimeCatalogueSource, false)
                    }
                }
        }
    }

    private data class Loaded(
        val anime: Anime,
        val episodes: List<Episode>,
        val selected: Set<Long>,
        val queue: List<AnimeDownload>,
        val seasons: List<Anime>,
    )

    /** A queued episode shows its queue state, any other whether its video is on the device. */
    private fun Episode.toItem(anime: Anime, selected: Boolean, queue: List<AnimeDownload>): EpisodeList.Item {
        val download = queue.find { it.episode.id == id }
        val state = download?.status
            ?: if (downloadManager.isEpisodeDownloaded(name, scanlator, anime.title, anime.source)) {
                AnimeDownload.State.DOWNLOADED
            } else {
                AnimeDownload.State.NOT_DOWNLOADED
            }
        return EpisodeList.Item(this, selected, state, download?.progress ?: 0)
    }

    /** Whether the item passes the anime's episode filters (seen, downloaded, bookmarked, fillermarked). */
    private fun EpisodeList.Item.matchesFilters(anime: Anime, downloadedOnly: Boolean): Boolean {
        fun TriState.test(value: Boolean) = this == TriState.DISABLED || (this == TriState.ENABLED_IS) == value
        return anime.unseenFilter.test(!episode.seen) &&
            anime.effectiveDownloadedFilter(downloadedOnly).test(downloadState == AnimeDownload.State.DOWNLOADED) &&
            anime.bookmarkedFilter.test(episode.bookmark) &&
            anime.fillermarkedFilter.test(episode.fillermark)
    }

    fun showSettingsDialog() = updateSuccessState { it.copy(dialog = Dialog.SettingsSheet) }

    /** Whether a season passes the anime's season filters, read from the season's own episodes and status. */
    private suspend fun Anime.matchesSeasonFilters(parent: Anime, downloadedOnly: Boolean): Boolean {
        val filters = listOf(
            parent.effectiveSeasonDownloadedFilter(downloadedOnly), parent.seasonUnseenFilter, parent.seasonStartedFilter,
            parent.seasonCompletedFilter, parent.seasonBookmarkedFilter, parent.seasonFillermarkedFilter,
        )
        if (filters.all { it == TriState.DISABLED }) return true
        val episodes = episodeRepository.getEpisodeByAnimeId(id)
        val values = listOf(
            episodes.any { downloadManager.isEpisodeDownloaded(it.name, it.scanlator, title, source) },
            episodes.any { !it.seen },
            episodes.any { it.seen || it.lastSecondSeen > 0 },
            status == 2L, // completed, as the status formatter reads it
            episodes.any { it.bookmark },
            episodes.any { it.fillermark },
        )
        return filters.zip(values).all { (filter, value) -> filter == TriState.DISABLED || (filter == TriState.ENABLED_IS) == value }
    }

    fun showSeasonSettingsDialog() = updateSuccessState { it.copy(dialog = Dialog.SeasonSettingsSheet) }

    fun setSeasonDownloadedFilter(state: TriState) =
        setSeasonFilter(state, Anime.SEASON_SHOW_DOWNLOADED, Anime.SEASON_SHOW_NOT_DOWNLOADED)

    fun setSeasonUnseenFilter(state: TriState) = setSeasonFilter(state, Anime.SEASON_SHOW_UNSEEN, Anime.SEASON_SHOW_SEEN)

    fun setSeasonStartedFilter(state: TriState) =
        setSeasonFilter(state, Anime.SEASON_SHOW_STARTED, Anime.SEASON_SHOW_NOT_STARTED)

    fun setSeasonCompletedFilter(state: TriState) =
        setSeasonFilter(state, Anime.SEASON_SHOW_COMPLETED, Anime.SEASON_SHOW_NOT_COMPLETED)

    fun setSeasonBookmarkedFilter(state: TriState) =
        setSeasonFilter(state, Anime.SEASON_SHOW_BOOKMARKED, Anime.SEASON_SHOW_NOT_BOOKMARKED)

    fun setSeasonFillermarkedFilter(state: TriState) =
        setSeasonFilter(state, Anime.SEASON_SHOW_FILLERMARKED, Anime.SEASON_SHOW_NOT_FILLERMARKED)

    private fun setSeasonFilter(state: TriState, include: Long, exclude: Long) =
        updateSeasonFlags { withFilter(it, state, include, exclude) }

    fun setSeasonSorting(sort: Long) =
        updateSeasonFlags { withSorting(it, sort, Anime.SEASON_SORT_MASK, Anime.SEASON_SORT_DIR_MASK, Anime.SEASON_SORT_ASC) }

    fun setSeasonDisplayMode(mode: SeasonDisplayMode) =
        updateSeasonFlags { (it and Anime.SEASON_DISPLAY_MODE_MASK.inv()) or mode.flag }

    fun setSeasonGridSize(size: Int) = updateSeasonFlags {
        (it and Anime.SEASON_GRID_SIZE_MASK.inv()) or ((size.toLong() shl Anime.SEASON_GRID_SIZE_SHIFT) and Anime.SEASON_GRID_SIZE_MASK)
    }

    /** One of the season display's switches ([flag]: a SEASON_* display bit). */
    fun setSeasonDisplayFlag(flag: Long, enabled: Boolean) = updateSeasonFlags { if (enabled) it or flag else it and flag.inv() }

    fun setSeasonProgressType(type: Long) =
        updateSeasonFlags { (it and Anime.SEASON_TITLE_NUMBER.inv()) or (type and Anime.SEASON_TITLE_NUMBER) }

    /** The anime's season settings become the ones new titles get. */
    fun setSeasonSettingsAsDefault() {
        val anime = successState?.anime ?: return
        setAnimeDefaultSeasonFlags.defaultFlags().set(anime.seasonFlags)
    }

    /** Changes the stored flags: the screen's may not show a change made just before yet, which would be undone. */
    private fun updateSeasonFlags(change: (Long) -> Long) {
        screenModelScope.launchIO {
            val anime = animeRepository.getAnimeById(animeId)
            updateAnime.await(AnimeUpdate(id = anime.id, seasonFlags = change(anime.seasonFlags)))
        }
    }

    fun setUnseenFilter(state: TriState) = setEpisodeFilter(state, Anime.EPISODE_SHOW_UNSEEN, Anime.EPISODE_SHOW_SEEN)

    fun setDownloadedFilter(state: TriState) =
        setEpisodeFilter(state, Anime.EPISODE_SHOW_DOWNLOADED, Anime.EPISODE_SHOW_NOT_DOWNLOADED)

    fun setBookmarkedFilter(state: TriState) =
        setEpisodeFilter(state, Anime.EPISODE_SHOW_BOOKMARKED, Anime.EPISODE_SHOW_NOT_BOOKMARKED)

    fun setFillermarkedFilter(state: TriState) =
        setEpisodeFilter(state, Anime.EPISODE_SHOW_FILLERMARKED, Anime.EPISODE_SHOW_NOT_FILLERMARKED)

    private fun setEpisodeFilter(state: TriState, include: Long, exclude: Long) =
        updateEpisodeFlags { withFilter(it, state, include, exclude) }

    fun setSorting(sort: Long) =
        updateEpisodeFlags { withSorting(it, sort, Anime.EPISODE_SORTING_MASK, Anime.EPISODE_SORT_DIR_MASK, Anime.EPISODE_SORT_ASC) }

    /** A filter's two bits: neither (off), [include] or [exclude]. */
    private fun withFilter(flags: Long, state: TriState, include: Long, exclude: Long): Long {
        val cleared = flags and (include or exclude).inv()
        return when (state) {
            TriState.DISABLED -> cleared
            TriState.ENABLED_IS -> cleared or include
            TriState.ENABLED_NOT -> cleared or exclude
        }
    }

    /** Picking the current sort again turns its direction; another sort starts ascending. */
    private fun withSorting(flags: Long, sort: Long, sortMask: Long, dirMask: Long, ascending: Long): Long =
        if (flags and sortMask == sort) flags xor dirMask else (flags and (sortMask or dirMask).inv()) or sort or ascending

    fun setDisplayMode(mode: Long) = updateEpisodeFlags { (it and Anime.EPISODE_DISPLAY_MASK.inv()) or mode }

    /** The anime's episode settings become the ones new titles get. */
    fun setEpisodeSettingsAsDefault() {
        val anime = successState?.anime ?: return
        setAnimeDefaultEpisodeFlags.defaultFlags().set(anime.episodeFlags)
    }

    /** Changes the stored flags: the screen's may not show a change made just before yet, which would be undone. */
    private fun updateEpisodeFlags(change: (Long) -> Long) {
        screenModelScope.launchIO {
            val anime = animeRepository.getAnimeById(animeId)
            updateAnime.await(AnimeUpdate(id = anime.id, episodeFlags = change(anime.episodeFlags)))
        }
    }

    /**
     * Fetches the details and the episode list at once (a seasons-type anime: its season list; a new anime's type comes
     * with its details); a failure shows in the snackbar.
     */
    fun fetchAllFromSource(manualFetch: Boolean = true) {
        val state = successState ?: return
        screenModelScope.launchIO {
            updateSuccessState { it.copy(isRefreshingData = true) }
            val source = state.source
            val error = if (source == null) {
                "Source not installed: ${state.anime.source}"
            } else {
                try {
                    coroutineScope {
                        val details = async {
                            source.getAnimeDetails(state.anime.toSAnime()).also { updateAnime.awaitUpdateFromSource(state.anime, it, manualFetch) }
                        }
                        val fetchType = if (state.anime.initialized) state.anime.fetchType else details.await().fetch_type
                        if (fetchType == FetchType.Seasons) {
                            fetchSeasonsFromSourceBody(this, state.copy(anime = state.anime.copy(fetchType = fetchType)), manualFetch)
                        } else {
                            syncEpisodesWithSource.await(source.getEpisodeList(state.anime.toSAnime()), state.anime, source)
                        }
                        details.await()
                    }
                    null
                } catch (e: Exception) {
                    logcat(LogPriority.ERROR) { "Refresh of anime $animeId failed: $e" }
                    e.message ?: e.toString()
                }
            }
            updateSuccessState { it.copy(isRefreshingData = false) }
            animeRepository.getAnimeById(animeId).let { loadSuggestions(buildSuggestionSeed(it), it, source as? AnimeCatalogueSource, false) }
            // From the main thread, as on the manga screen: a write from another thread before the
            // composition that made the host state is applied notifies no one.
            error?.let { withUIContext { showSeasonsFetchSnackbar(it) } }
        }
    }

    /** Fetches and stores the episode lists of [seasons] (after a season refresh, when the library preference asks). */
    internal suspend fun fetchEpisodesFromSeasons(scope: CoroutineScope, seasons: List<Anime>, manualFetch: Boolean) {
        val source = successState?.source ?: return
        seasons.map { season ->
            scope.async { syncEpisodesWithSource.await(source.getEpisodeList(season.toSAnime()), season, source) }
        }.awaitAll()
    }

    /** Torrent sources stream through the local torrent server: it is started while it is switched on (a plain stand-in here). */
    internal fun startTorrentServerIfNeeded(source: AnimeSource?) {
        if (source != null && Injekt.get<TorrentPreferences>().torrServerEnable().get()) {
            eu.kanade.tachiyomi.data.torrent.service.TorrentServerService.start(context)
        }
    }

    /**
     * Adding to the library first offers a library anime of the same title (open it, migrate it onto this one, or
     * add anyway), then asks for the categories when there are any to choose from.
     */
    fun toggleFavorite() {
        val anime = successState?.anime ?: return
        screenModelScope.launchIO {
            val duplicate = if (anime.favorite) null else findDuplicate(anime)
            if (duplicate != null) {
                updateSuccessState { it.copy(dialog = Dialog.DuplicateAnime(anime, duplicate)) }
            } else {
                addOrRemoveFromLibrary(anime)
            }
        }
    }

    /** "Add anyway": adds the anime although the library holds one of the same title. */
    fun addToLibraryAllowingDuplicate() {
        val anime = successState?.anime ?: return
        screenModelScope.launchIO { addOrRemoveFromLibrary(anime) }
    }

    private suspend fun addOrRemoveFromLibrary(anime: Anime) {
        if (!anime.favorite && userCategories().isNotEmpty()) {
            showChangeCategoryDialog()
        } else {
            updateAnime.awaitUpdateFavorite(anime.id, !anime.favorite)
        }
    }

    /** A library anime (another one) with the same title, ignoring case. */
    private suspend fun findDuplicate(anime: Anime): Anime? =
        animeRepository.getLibraryAnimeAsFlow().first().map { it.anime }
            .firstOrNull { it.id != anime.id && it.title.equals(anime.title, ignoreCase = true) }

    /** Asks before the videos of [episodes] are deleted. */
    fun showDeleteEpisodesDialog(episodes: List<Episode>) = updateSuccessState { it.copy(dialog = Dialog.DeleteEpisodes(episodes)) }

    internal fun deleteDownloadedEpisodes(episodes: List<Episode>) {
        val anime = successState?.anime ?: return
        downloadManager.deleteEpisodes(episodes, anime)
    }

    /** The user's categories; the default one (id 0) holds the entries that have none and is not chosen. */
    private suspend fun userCategories() = categoryRepository.getAllAnimeCategories().filterNot { it.id == 0L }

    /** The categories to choose from, the anime's own ones checked. */
    fun showChangeCategoryDialog() {
        screenModelScope.launchIO {
            val selected = categoryRepository.getCategoriesByAnimeId(animeId).mapTo(HashSet()) { it.id }
            val selection = userCategories().map {
                if (it.id in selected) CheckboxState.State.Checked(it) else CheckboxState.State.None(it)
            }
            updateSuccessState { it.copy(dialog = Dialog.ChangeCategory(selection, it.anime)) }
        }
    }

    /** Puts the anime in exactly [categoryIds] and into the library if it is not there yet. */
    fun moveAnimeToCategoriesAndAddToLibrary(categoryIds: List<Long>) {
        val anime = successState?.anime ?: return
        screenModelScope.launchIO {
            animeRepository.setAnimeCategories(anime.id, categoryIds)
            if (!anime.favorite) updateAnime.awaitUpdateFavorite(anime.id, true)
        }
    }

    /** Puts the anime in exactly [categoryIds] (the first commit's AnimeScreenLambda16 adds it to the library beside). */
    internal suspend fun moveAnimeToCategory(categoryIds: List<Long>) {
        animeRepository.setAnimeCategories(animeId, categoryIds)
    }

    fun markEpisodesSeen(episodes: List<Episode>, seen: Boolean) {
        updateEpisodes(episodes.filter { it.seen != seen }.map { EpisodeUpdate(it.id, seen = seen, lastSecondSeen = if (seen) null else 0L) })
    }

    /** Marks seen every episode listed before [episode] (the ones the source lists after it in its order). */
    fun markPreviousEpisodeSeen(episode: Episode) {
        val episodes = successState?.episodes?.map { it.episode } ?: return
        markEpisodesSeen(episodes.filter { it.sourceOrder > episode.sourceOrder }, true)
    }

    fun bookmarkEpisodes(episodes: List<Episode>, bookmarked: Boolean) {
        updateEpisodes(episodes.filter { it.bookmark != bookmarked }.map { EpisodeUpdate(it.id, bookmark = bookmarked) })
    }

    fun fillermarkEpisodes(episodes: List<Episode>, fillermarked: Boolean) {
        toggleAllSelection(false)
        screenModelScope.launchIO { fillermarkEpisodesBody(episodes, fillermarked) }
    }

    val episodeSwipeStartAction = LibraryPreferences.EpisodeSwipeAction.ToggleSeen
    val episodeSwipeEndAction = LibraryPreferences.EpisodeSwipeAction.ToggleBookmark

    /** A swiped episode flips the mark the action names; a download swipe starts, cancels or deletes its download. */
    fun episodeSwipe(item: EpisodeList.Item, action: LibraryPreferences.EpisodeSwipeAction) {
        val episode = item.episode
        when (action) {
            LibraryPreferences.EpisodeSwipeAction.ToggleSeen -> markEpisodesSeen(listOf(episode), !episode.seen)
            LibraryPreferences.EpisodeSwipeAction.ToggleBookmark -> bookmarkEpisodes(listOf(episode), !episode.bookmark)
            LibraryPreferences.EpisodeSwipeAction.ToggleFillermark -> fillermarkEpisodes(listOf(episode), !episode.fillermark)
            LibraryPreferences.EpisodeSwipeAction.Download -> {
                val downloadAction = when (item.downloadState) {
                    AnimeDownload.State.NOT_DOWNLOADED, AnimeDownload.State.ERROR -> EpisodeDownloadAction.START
                    AnimeDownload.State.QUEUE, AnimeDownload.State.DOWNLOADING -> EpisodeDownloadAction.CANCEL
                    AnimeDownload.State.DOWNLOADED -> EpisodeDownloadAction.DELETE
                }
                runEpisodeDownloadActions(listOf(item), downloadAction)
            }
            LibraryPreferences.EpisodeSwipeAction.Disabled -> Unit
        }
    }

    /** Starts, cancels or deletes the downloads of the items; the selection is cleared. */
    fun runEpisodeDownloadActions(items: List<EpisodeList.Item>, action: EpisodeDownloadAction) {
        val state = successState ?: return
        toggleAllSelection(false)
        val episodes = items.map { it.episode }
        when (action) {
            EpisodeDownloadAction.START -> {
                val source = state.source
                if (source == null) {
                    screenModelScope.launchIO { showSeasonsFetchSnackbar("Source not installed: ${state.anime.source}") }
                } else {
                    downloadManager.downloadEpisodes(source, state.anime, episodes)
                }
            }
            EpisodeDownloadAction.CANCEL ->
                downloadManager.cancelQueuedDownloads(items.mapNotNull { downloadManager.getQueuedDownloadOrNull(it.id) })
            EpisodeDownloadAction.DELETE -> screenModelScope.launchIO { downloadManager.deleteEpisodes(episodes, state.anime) }
        }
    }

    private fun updateEpisodes(updates: List<EpisodeUpdate>) {
        toggleAllSelection(false)
        screenModelScope.launchIO { updateEpisode.awaitAll(updates) }
    }

    fun toggleSelection(item: EpisodeList.Item, selected: Boolean) {
        selectedEpisodeIds.update { if (selected) it + item.id else it - item.id }
    }

    fun toggleAllSelection(selected: Boolean) {
        selectedEpisodeIds.value = if (selected) successState?.episodes?.mapTo(HashSet()) { it.id }.orEmpty() else emptySet()
    }

    fun invertSelection() {
        val all = successState?.episodes?.mapTo(HashSet()) { it.id }.orEmpty()
        selectedEpisodeIds.update { all - it }
    }

    /** The episode "continue" opens: the first unseen one in watching order (the source lists newest first). */
    fun getNextUnseenEpisode(): Episode? =
        successState?.episodes?.map { it.episode }?.sortedByDescending { it.sourceOrder }?.firstOrNull { !it.seen }

    fun updateNotes(notes: String) {
        screenModelScope.launchIO { updateAnime.await(AnimeUpdate(id = animeId, notes = notes)) }
    }

    fun showNotesDialog() = updateSuccessState { it.copy(dialog = Dialog.EditNotes) }

    fun showCoverDialog() = updateSuccessState { it.copy(dialog = Dialog.FullCover) }

    /** The player, dubbing and quality saved for this anime; the player reads the same keys when it picks a video. */
    fun playbackSelection() = PlaybackSelectionPreferences(
        PlaybackPlayerPreference.entries.firstOrNull { it.name == preferenceStore.getString("anime_player_pref_$animeId", "AUTO").get() }
            ?: PlaybackPlayerPreference.AUTO,
        preferenceStore.getString("anime_dubbing_pref_cdn_$animeId", "").get(),
        preferenceStore.getString("anime_dubbing_pref_kodik_$animeId", "").get(),
        preferenceStore.getString("anime_dubbing_pref_parlorate_$animeId", "").get(),
        preferenceStore.getString("anime_quality_pref_cdn_$animeId", "best").get(),
        preferenceStore.getString("anime_quality_pref_kodik_$animeId", "best").get(),
        preferenceStore.getString("anime_quality_pref_parlorate_$animeId", "best").get(),
    )

    /**
     * Asks the source which dubbings the hosts offer for the episode "continue" plays (or the first one) and opens
     * the dubbing dialog; a source that fails or offers none says so in the snackbar.
     */
    fun showDubbingDialog() {
        val state = successState ?: return
        val source = state.source ?: return
        val episode = getNextUnseenEpisode() ?: state.episodes.firstOrNull()?.episode ?: return
        screenModelScope.launchIO {
            val dubbings = try {
                PlaybackDubbings.from(
                    source.getHosterList(
                        SEpisode.create().apply {
                            url = episode.url
                            name = episode.name
                            episode_number = episode.episodeNumber.toFloat()
                            scanlator = episode.scanlator
                        },
                    ),
                )
            } catch (e: Exception) {
                showSeasonsFetchSnackbar(e.message ?: e.toString())
                return@launchIO
            }
            if (dubbings.isEmpty()) {
                showSeasonsFetchSnackbar(context.getString(com.tadami.aurora.R.string.no_available_videos))
            } else {
                updateSuccessState { it.copy(dialog = Dialog.SelectDubbing(dubbings, playbackSelection())) }
            }
        }
    }

    /** Saves the chosen player and dubbings for this anime. */
    fun savePlaybackSelection(selection: PlaybackSelectionPreferences) {
        preferenceStore.getString("anime_player_pref_$animeId", "AUTO").set(selection.preferredPlayer.name)
        preferenceStore.getString("anime_dubbing_pref_cdn_$animeId", "").set(selection.preferredDubbingCdn)
        preferenceStore.getString("anime_dubbing_pref_kodik_$animeId", "").set(selection.preferredDubbingKodik)
        preferenceStore.getString("anime_dubbing_pref_parlorate_$animeId", "").set(selection.preferredDubbingParlorate)
        dismissDialog()
    }

    /** The dubbings each player host offers (by the hosters' player ids), each list sorted. */
    data class PlaybackDubbings(val cdn: List<String>, val kodik: List<String>, val parlorate: List<String>) {
        fun of(player: PlaybackPlayerPreference): List<String> = when (player) {
            PlaybackPlayerPreference.CDN -> cdn
            PlaybackPlayerPreference.KODIK -> kodik
            PlaybackPlayerPreference.PARLORATE -> parlorate
            PlaybackPlayerPreference.AUTO -> emptyList()
        }

        fun isEmpty() = cdn.isEmpty() && kodik.isEmpty() && parlorate.isEmpty()

        companion object {
            fun from(hosters: List<Hoster>): PlaybackDubbings {
                fun labels(player: PlaybackPlayerPreference) = hosters
                    .filter { it.playerId.equals(player.name, ignoreCase = true) }
                    .mapNotNull { (it.dubbingLabel ?: it.dubbingId)?.takeIf(String::isNotBlank) }
                    .distinct()
                    .sorted()
                return PlaybackDubbings(
                    labels(PlaybackPlayerPreference.CDN),
                    labels(PlaybackPlayerPreference.KODIK),
                    labels(PlaybackPlayerPreference.PARLORATE),
                )
            }
        }
    }

    fun dismissDialog() = updateSuccessState { it.copy(dialog = null) }

    private var metadataRequested = false

    /** The anime's type and score from the chosen metadata service (none with MetadataSource.NONE); a lookup that can't be made says why. */
    fun loadAnimeMetadata(animeId: Long) {
        val anime = successState?.anime?.takeIf { it.id == animeId } ?: return
        screenModelScope.launchIO {
            updateSuccessState { it.copy(isLoadingMetadata = true) }
            val (metadata, error) = try {
                Injekt.get<GetAnimeMetadata>().await(anime) to null
            } catch (e: MetadataLoadException) {
                null to e.error
            }
            updateSuccessState { it.copy(metadata = metadata, metadataError = error, isLoadingMetadata = false) }
        }
    }

    /** The seed the suggestions were last loaded with, if any. */
    var suggestionSeedUsed: SuggestionSeed? = null

    // Similar titles under the episodes: the recommendation services and a search of the installed sources.

    val suggestionCoordinator = SuggestionCoordinator()
    val searchFallbackEngine = AnimeSearchFallbackEngine()
    private var suggestionsJob: Job? = null

    fun buildSuggestionSeed(anime: Anime) =
        SuggestionSeed(SuggestionMediaType.ANIME, anime.title, emptyList(), anime.description, anime.author, anime.genre)

    /**
     * Looks up the similar titles of [anime] for [seed] while entry suggestions are on; the same seed is not looked up
     * twice unless [refreshCache], and a new lookup cancels the one running.
     */
    fun loadSuggestions(seed: SuggestionSeed, anime: Anime?, source: AnimeCatalogueSource?, refreshCache: Boolean) {
        if (!Injekt.get<SourcePreferences>().entrySuggestionsEnabled().get()) {
            updateSuccessState { it.copy(suggestionState = SuggestionState.Disabled) }
            return
        }
        if (!refreshCache && seed == suggestionSeedUsed && suggestionsJob != null) return
        suggestionSeedUsed = seed
        suggestionsJob?.cancel()
        suggestionsJob = screenModelScope.launchIO { fetchSuggestions(this@AnimeScreenModel, anime, source, seed) }
    }

    /** The recommendation services' titles ([loadSuggestionsBody]). */
    suspend fun loadLibrarySuggestions(seed: SuggestionSeed, list: MutableList<SuggestionItem>, anime: Anime?) =
        coroutineScope { loadSuggestionsBody(this, seed, list, anime) }

    /** The installed sources searched for the anime's titles, author and genres ([loadSuggestionsFallbackBody]). */
    suspend fun loadSourceSuggestions(source: AnimeCatalogueSource, seed: SuggestionSeed, list: MutableList<SuggestionItem>, anime: Anime) =
        coroutineScope { loadSuggestionsFallbackBody(this, source, seed, list, anime) }

    /** Shows the best titles found so far while the other lookups still run. */
    fun emitProgressiveSuggestions(suggestions: List<SuggestionItem>, currentAnime: Anime?) {
        val seed = suggestionSeedUsed ?: return
        val top = synchronized(suggestions) { suggestions.toList() }.dedupeByCleanTitle(seed)
            .filterNot {
                SuggestionTitleResolver.isSameProviderEntry(it, currentAnime?.url) ||
                    SuggestionTitleResolver.isFranchiseDuplicate(it.title, seed.primaryTitle)
            }
            .sortedWith(SuggestionScoreComparator(seed))
            .take(20)
        if (top.isEmpty()) return
        updateSuccessState { it.copy(suggestionState = SuggestionState.Success(top, false)) }
    }

    /** Tracking: each signed-in tracker with this anime's entry id on it (null when it is not bound there). */
    fun showTrackDialog() {
        screenModelScope.launchIO {
            val trackers = Injekt.get<TrackerManager>().loggedInTrackers()
            val ids = Injekt.get<AnimeDatabaseHandler>().await {
                trackers.map { it.name to anime_syncQueries.getRemoteIdByAnimeId(animeId, it.id).executeAsOneOrNull() }
            }
            updateSuccessState { it.copy(dialog = Dialog.Tracking(ids)) }
        }
    }

    private fun updateSuccessState(func: (State.Success) -> State.Success) {
        mutableState.update { if (it is State.Success) func(it) else it }
    }

    sealed interface Dialog {
        data object EditNotes : Dialog
        data object FullCover : Dialog
        data class ChangeCategory(val initialSelection: List<CheckboxState<Category>>, val anime: Anime) : Dialog
        data class DuplicateAnime(val anime: Anime, val duplicate: Anime) : Dialog
        data class Migrate(val newAnime: Anime, val oldAnime: Anime) : Dialog
        data class DeleteEpisodes(val episodes: List<Episode>) : Dialog
        data class SelectDubbing(val dubbings: PlaybackDubbings, val preferences: PlaybackSelectionPreferences) : Dialog
        data class Tracking(val remoteIds: List<Pair<String, Long?>>) : Dialog
        data object SettingsSheet : Dialog
        data object SeasonSettingsSheet : Dialog
    }

    sealed interface State {
        data object Loading : State

        data class Success(
            val anime: Anime,
            val source: AnimeSource?,
            val episodes: List<EpisodeList.Item>,
            val seasons: List<AnimeSeasonItem> = emptyList(),
            val seasonSiblings: List<SeasonAnime> = emptyList(),
            val isRefreshingData: Boolean,
            val dialog: Dialog?,
            val hasLoggedInTrackers: Boolean = false,
            val downloadedOnly: Boolean = false,
            val suggestionState: SuggestionState = SuggestionState.Disabled,
            val metadata: ExternalMetadata? = null,
            val metadataError: MetadataLoadError? = null,
            val isLoadingMetadata: Boolean = false,
        ) : State {
            val selected: List<EpisodeList.Item> get() = episodes.filter { it.selected }
        }
    }
}
