package eu.kanade.tachiyomi.ui.entries.manga

import androidx.compose.material3.SnackbarHostState
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.entries.manga.interactor.UpdateManga
import eu.kanade.domain.entries.manga.model.toSManga
import eu.kanade.domain.items.chapter.interactor.SyncChaptersWithSource
import eu.kanade.presentation.entries.manga.components.ChapterDownloadAction
import eu.kanade.tachiyomi.data.download.manga.MangaDownloadManager
import eu.kanade.tachiyomi.data.download.manga.model.MangaDownload
import eu.kanade.tachiyomi.source.Source
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import logcat.LogPriority
import logcat.logcat
import tachiyomi.core.common.preference.CheckboxState
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.history.manga.repository.MangaHistoryRepository
import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.items.chapter.model.ChapterUpdate
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import tachiyomi.domain.library.service.LibraryPreferences
import eu.kanade.tachiyomi.data.track.TrackerManager
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.data.suggestions.SuggestionCoordinator
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.SuggestionTitleResolver
import eu.kanade.tachiyomi.data.suggestions.manga.MangaSearchFallbackEngine
import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import eu.kanade.tachiyomi.data.suggestions.util.dedupeByCleanTitle
import eu.kanade.tachiyomi.source.CatalogueSource
import tachiyomi.domain.track.manga.interactor.GetMangaTracks
import tachiyomi.domain.source.manga.service.MangaSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The manga title screen's model: the manga and its chapters from the database (kept in sync with
 * it), the chapter selection, library membership, notes, and the refresh of details and chapters
 * from the manga's source.
 */
class MangaScreenModel(
    val mangaId: Long,
    private val isFromSource: Boolean,
    val mangaRepository: MangaRepository = Injekt.get(),
    val chapterRepository: ChapterRepository = Injekt.get(),
    val mangaHistoryRepository: MangaHistoryRepository = Injekt.get(),
    val updateManga: UpdateManga = Injekt.get(),
    private val syncChaptersWithSource: SyncChaptersWithSource = Injekt.get(),
    private val sourceManager: MangaSourceManager = Injekt.get(),
    private val downloadManager: MangaDownloadManager = Injekt.get(),
    private val categoryRepository: MangaCategoryRepository = Injekt.get(),
    private val getMangaTracks: GetMangaTracks = Injekt.get(),
    private val trackerManager: TrackerManager = Injekt.get(),
    val suggestionCoordinator: SuggestionCoordinator = Injekt.get(),
    val searchFallbackEngine: MangaSearchFallbackEngine = Injekt.get(),
    private val sourcePreferences: SourcePreferences = Injekt.get(),
) : ScreenModel {

    val mutableState = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = mutableState.asStateFlow()

    val successState: State.Success?
        get() = state.value as? State.Success

    val snackbarHostState = SnackbarHostState()

    private val selectedChapterIds = MutableStateFlow(emptySet<Long>())

    /** The branch (scanlator) whose chapters the list shows; null shows every branch. */
    private val selectedScanlator = MutableStateFlow<String?>(null)

    /** How many signed-in trackers hold the manga and whether any is signed in; every state is built with the latest. */
    private val trackingSummary = MutableStateFlow(0 to false)

    /** The seed the similar titles were looked up by; null until they are. */
    @Volatile
    private var suggestionSeed: SuggestionSeed? = null

    /** A manga not initialized yet, or opened from a source's catalogue, is fetched once on open. */
    private var fetchedOnOpen = false

    init {
        screenModelScope.launchIO {
            combine(
                mangaRepository.getMangaByIdAsFlow(mangaId),
                chapterRepository.getChapterByMangaIdAsFlow(mangaId),
                combine(selectedChapterIds, selectedScanlator, trackingSummary, ::Triple),
                downloadManager.queueStatusFlow,
                downloadManager.changes,
            ) { manga, allChapters, (selected, branch, tracking), queue, _ -> Loaded(manga, allChapters, selected, queue, branch, tracking) }
                .collect { (manga, allChapters, selected, queue, branch, tracking) ->
                    val branches = allChapters.mapNotNull { it.scanlator?.takeIf(String::isNotBlank) }.groupingBy { it }.eachCount()
                    // A branch the source no longer lists shows every chapter again.
                    val shownBranch = branch?.takeIf { it in branches }
                    val chapters = if (shownBranch == null) allChapters else allChapters.filter { it.scanlator == shownBranch }
                    val ids = chapters.mapTo(HashSet()) { it.id }
                    // Chapters the source dropped (or another branch's) leave the selection too.
                    if (!ids.containsAll(selected)) selectedChapterIds.value = selected intersect ids
                    mutableState.update { current ->
                        State.Success(
                            manga = manga,
                            source = sourceManager.get(manga.source),
                            chapters = chapters.map { it.toItem(manga, it.id in selected, queue) },
                            scanlatorChapterCounts = branches,
                            selectedScanlator = shownBranch,
                            isRefreshingData = (current as? State.Success)?.isRefreshingData ?: false,
                            dialog = (current as? State.Success)?.dialog,
                            suggestions = (current as? State.Success)?.suggestions.orEmpty(),
                            suggestionsLoading = (current as? State.Success)?.suggestionsLoading ?: false,
                            trackingCount = tracking.first,
                            hasLoggedInTrackers = tracking.second,
                        )
                    }
                    // Similar titles, once the manga's details are there to look them up by.
                    if (manga.initialized && suggestionSeed == null) loadSuggestions(manga, sourceManager.get(manga.source))
                    if ((!manga.initialized || isFromSource || allChapters.isEmpty()) && !fetchedOnOpen) {
                        fetchedOnOpen = true
                        fetchAllFromSource(manualFetch = false)
                    }
                }
        }
    }

    init {
        // The manga's entries on the signed-in trackers, for the tracking button.
        screenModelScope.launchIO {
            combine(getMangaTracks.subscribe(mangaId), trackerManager.loggedInNovelTrackersFlow()) { tracks, trackers ->
                tracks.count { track -> trackers.any { it.id == track.tracker_id } } to trackers.isNotEmpty()
            }.collect { trackingSummary.value = it }
        }
    }

    fun showTrackDialog() = updateSuccessState { it.copy(dialog = Dialog.TrackSheet) }

    /**
     * Looks up titles similar to [manga] (while entry suggestions are on): the recommendation services' and, through
     * its catalogue, its own source's; the list under the chapters fills as they come.
     */
    private fun loadSuggestions(manga: Manga, source: Source?) {
        if (!sourcePreferences.entrySuggestionsEnabled().get()) return
        val seed = SuggestionSeed(
            SuggestionMediaType.MANGA, manga.displayTitle, emptyList(),
            manga.customDescription ?: manga.description, manga.customAuthor ?: manga.author, manga.displayGenre,
        )
        suggestionSeed = seed
        updateSuccessState { it.copy(suggestionsLoading = true) }
        screenModelScope.launchIO {
            try {
                coroutineScope { SuggestionsLaunchBlock(seed, source as? CatalogueSource, this@MangaScreenModel, mutableListOf(), manga).run(this) }
            } finally {
                updateSuccessState { it.copy(suggestionsLoading = false) }
            }
        }
    }

    /** Shows the best titles found so far (the manga itself and other parts of its work left out). */
    fun emitProgressiveSuggestions(suggestions: List<SuggestionItem>, currentManga: Manga?) {
        val seed = suggestionSeed ?: return
        val top = dedupeByCleanTitle(synchronized(suggestions) { suggestions.toList() }, seed)
            .filterNot {
                SuggestionTitleResolver.isSameProviderEntry(it, currentManga?.url) ||
                    SuggestionTitleResolver.isFranchiseDuplicate(it.title, seed.primaryTitle)
            }
            .sortedWith(SuggestionScoreComparator(seed))
            .take(20)
        updateSuccessState { it.copy(suggestions = top) }
    }

    private data class Loaded(
        val manga: Manga,
        val chapters: List<Chapter>,
        val selected: Set<Long>,
        val queue: List<MangaDownload>,
        val branch: String?,
        val tracking: Pair<Int, Boolean>,
    )

    /** Shows the chapters of one branch (scanlator), or of all of them for null. */
    fun selectScanlator(scanlator: String?) {
        selectedScanlator.value = scanlator
    }

    /** A queued chapter shows its queue state, any other whether its folder is on the device. */
    private fun Chapter.toItem(manga: Manga, selected: Boolean, queue: List<MangaDownload>): ChapterList.Item {
        val download = queue.find { it.chapter.id == id }
        val state = download?.status
            ?: if (downloadManager.isChapterDownloaded(name, scanlator, manga.title, manga.source)) {
                MangaDownload.State.DOWNLOADED
            } else {
                MangaDownload.State.NOT_DOWNLOADED
            }
        return ChapterList.Item(this, selected, state, download?.progress ?: 0)
    }

    /** Fetches the details and the chapter list at once; a failure shows in the snackbar. */
    fun fetchAllFromSource(manualFetch: Boolean = true) {
        val state = successState ?: return
        screenModelScope.launchIO {
            updateSuccessState { it.copy(isRefreshingData = true) }
            val source = state.source
            val error = if (source == null) {
                "Source not installed: ${state.manga.source}"
            } else {
                try {
                    coroutineScope {
                        listOf(
                            async { fetchMangaFromSource(source, state.manga, manualFetch) },
                            async { fetchChaptersFromSource(source, state.manga) },
                        ).awaitAll()
                    }
                    null
                } catch (e: Exception) {
                    logcat(LogPriority.ERROR) { "Refresh of manga $mangaId failed: $e" }
                    e.message ?: e.toString()
                }
            }
            updateSuccessState { it.copy(isRefreshingData = false) }
            // Shown from the main thread: the host state is made in the composition that builds
            // this model, and a write from another thread before that composition is applied
            // notifies no one, so an open screen never showed it.
            error?.let { withUIContext { snackbarHostState.showSnackbar(it) } }
        }
    }

    private suspend fun fetchMangaFromSource(source: Source, manga: Manga, manualFetch: Boolean) {
        val remote = source.getMangaDetails(manga.toSManga())
        updateManga.awaitUpdateFromSource(manga, remote, manualFetch)
    }

    private suspend fun fetchChaptersFromSource(source: Source, manga: Manga) {
        syncChaptersWithSource.await(source.getChapterList(manga.toSManga()), manga, source)
    }

    /** Adding to the library asks for the categories first when there are any to choose from. */
    fun toggleFavorite() {
        val manga = successState?.manga ?: return
        screenModelScope.launchIO {
            if (!manga.favorite && userCategories().isNotEmpty()) {
                showChangeCategoryDialog()
            } else {
                updateManga.awaitUpdateFavorite(manga.id, !manga.favorite)
            }
        }
    }

    /** The user's categories; the default one (id 0) holds the entries that have none and is not chosen. */
    private suspend fun userCategories() = categoryRepository.getCategories().filterNot { it.id == 0L }

    /** The categories to choose from, the manga's own ones checked. */
    fun showChangeCategoryDialog() {
        screenModelScope.launchIO {
            val selected = categoryRepository.getCategoriesByMangaId(mangaId).mapTo(HashSet()) { it.id }
            val selection = userCategories().map {
                if (it.id in selected) CheckboxState.State.Checked(it) else CheckboxState.State.None(it)
            }
            updateSuccessState { it.copy(dialog = Dialog.ChangeCategory(selection)) }
        }
    }

    /** Puts the manga in exactly [categoryIds] and into the library if it is not there yet. */
    fun moveMangaToCategoriesAndAddToLibrary(categoryIds: List<Long>) {
        val manga = successState?.manga ?: return
        screenModelScope.launchIO {
            categoryRepository.setMangaCategories(manga.id, categoryIds)
            if (!manga.favorite) updateManga.awaitUpdateFavorite(manga.id, true)
        }
    }

    fun markChaptersRead(chapters: List<Chapter>, read: Boolean) {
        updateChapters(chapters.filter { it.read != read }.map { ChapterUpdate(it.id, read = read, lastPageRead = if (read) null else 0L) })
    }

    /** Marks read every chapter listed before [chapter] (the ones the source lists after it in its order). */
    fun markPreviousChapterRead(chapter: Chapter) {
        val chapters = successState?.chapters?.map { it.chapter } ?: return
        markChaptersRead(chapters.filter { it.sourceOrder > chapter.sourceOrder }, true)
    }

    fun bookmarkChapters(chapters: List<Chapter>, bookmarked: Boolean) {
        updateChapters(chapters.filter { it.bookmark != bookmarked }.map { ChapterUpdate(it.id, bookmark = bookmarked) })
    }

    val chapterSwipeStartAction = LibraryPreferences.ChapterSwipeAction.ToggleRead
    val chapterSwipeEndAction = LibraryPreferences.ChapterSwipeAction.ToggleBookmark

    /** A swiped chapter flips the mark the action names; a download swipe starts, cancels or deletes its download. */
    fun chapterSwipe(item: ChapterList.Item, action: LibraryPreferences.ChapterSwipeAction) {
        val chapter = item.chapter
        when (action) {
            LibraryPreferences.ChapterSwipeAction.ToggleRead -> markChaptersRead(listOf(chapter), !chapter.read)
            LibraryPreferences.ChapterSwipeAction.ToggleBookmark -> bookmarkChapters(listOf(chapter), !chapter.bookmark)
            LibraryPreferences.ChapterSwipeAction.Download -> {
                val downloadAction = when (item.downloadState) {
                    MangaDownload.State.NOT_DOWNLOADED, MangaDownload.State.ERROR -> ChapterDownloadAction.START
                    MangaDownload.State.QUEUE, MangaDownload.State.DOWNLOADING -> ChapterDownloadAction.CANCEL
                    MangaDownload.State.DOWNLOADED -> ChapterDownloadAction.DELETE
                }
                runChapterDownloadActions(listOf(item), downloadAction)
            }
            LibraryPreferences.ChapterSwipeAction.Disabled -> Unit
        }
    }

    /** Starts, cancels or deletes the downloads of the items; the selection is cleared. */
    fun runChapterDownloadActions(items: List<ChapterList.Item>, action: ChapterDownloadAction) {
        val state = successState ?: return
        toggleAllSelection(false)
        val chapters = items.map { it.chapter }
        when (action) {
            ChapterDownloadAction.START -> {
                val source = state.source
                if (source == null) {
                    screenModelScope.launchIO { snackbarHostState.showSnackbar("Source not installed: ${state.manga.source}") }
                } else {
                    downloadManager.downloadChapters(source, state.manga, chapters)
                }
            }
            ChapterDownloadAction.CANCEL ->
                downloadManager.cancelQueuedDownloads(items.mapNotNull { downloadManager.getQueuedDownloadOrNull(it.id) })
            ChapterDownloadAction.DELETE -> screenModelScope.launchIO { downloadManager.deleteChapters(chapters, state.manga) }
        }
    }

    private fun updateChapters(updates: List<ChapterUpdate>) {
        toggleAllSelection(false)
        if (updates.isEmpty()) return
        screenModelScope.launchIO { chapterRepository.updateAll(updates) }
    }

    fun toggleSelection(item: ChapterList.Item, selected: Boolean) {
        selectedChapterIds.update { if (selected) it + item.id else it - item.id }
    }

    fun toggleAllSelection(selected: Boolean) {
        selectedChapterIds.value = if (selected) successState?.chapters?.mapTo(HashSet()) { it.id }.orEmpty() else emptySet()
    }

    fun invertSelection() {
        val all = successState?.chapters?.mapTo(HashSet()) { it.id }.orEmpty()
        selectedChapterIds.update { all - it }
    }

    fun updateNotes(notes: String) {
        val state = successState ?: return
        screenModelScope.launchIO { updateMangaNotes(updateManga, state, notes) }
    }

    /** The chapter the "continue" action opens, from the manga's reading history. */
    suspend fun getContinueChapter(): Chapter? = ContinueChapterLoader(this)()

    fun showNotesDialog() = updateSuccessState { it.copy(dialog = Dialog.EditNotes) }

    fun dismissDialog() = updateSuccessState { it.copy(dialog = null) }

    private fun updateSuccessState(func: (State.Success) -> State.Success) {
        mutableState.update { if (it is State.Success) func(it) else it }
    }

    sealed interface Dialog {
        data object EditNotes : Dialog
        data object TrackSheet : Dialog
        data class ChangeCategory(val initialSelection: List<CheckboxState<Category>>) : Dialog
    }

    sealed interface State {
        data object Loading : State

        data class Success(
            val manga: Manga,
            val source: Source?,
            val chapters: List<ChapterList.Item>,
            val isRefreshingData: Boolean,
            val dialog: Dialog?,
            /** The chapters' branches (scanlators) with their chapter counts, in the order first listed. */
            val scanlatorChapterCounts: Map<String, Int> = emptyMap(),
            val selectedScanlator: String? = null,
            /** How many of the signed-in trackers hold this manga. */
            val trackingCount: Int = 0,
            val hasLoggedInTrackers: Boolean = false,
            /** Similar titles found so far, best first, and whether the lookups still run. */
            val suggestions: List<SuggestionItem> = emptyList(),
            val suggestionsLoading: Boolean = false,
        ) : State {
            val selected: List<ChapterList.Item> get() = chapters.filter { it.selected }
        }
    }
}
