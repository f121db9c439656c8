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
) : ScreenModel {

    val mutableState = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = mutableState.asStateFlow()

    val successState: State.Success?
        get() = state.value as? State.Success

    val snackbarHostState = SnackbarHostState()

    private val selectedChapterIds = MutableStateFlow(emptySet<Long>())

    /** A manga not initialized yet, or opened from a source's catalogue, is fetched once on open. */
    private var fetchedOnOpen = false

    init {
        screenModelScope.launchIO {
            combine(
                mangaRepository.getMangaByIdAsFlow(mangaId),
                chapterRepository.getChapterByMangaIdAsFlow(mangaId),
                selectedChapterIds,
                downloadManager.queueStatusFlow,
                downloadManager.changes,
            ) { manga, chapters, selected, queue, _ -> Loaded(manga, chapters, selected, queue) }
                .collect { (manga, chapters, selected, queue) ->
                    val ids = chapters.mapTo(HashSet()) { it.id }
                    // Chapters the source dropped leave the selection too.
                    if (!ids.containsAll(selected)) selectedChapterIds.value = selected intersect ids
                    mutableState.update { current ->
                        State.Success(
                            manga = manga,
                            source = sourceManager.get(manga.source),
                            chapters = chapters.map { it.toItem(manga, it.id in selected, queue) },
                            isRefreshingData = (current as? State.Success)?.isRefreshingData ?: false,
                            dialog = (current as? State.Success)?.dialog,
                        )
                    }
                    if ((!manga.initialized || isFromSource || chapters.isEmpty()) && !fetchedOnOpen) {
                        fetchedOnOpen = true
                        fetchAllFromSource(manualFetch = false)
                    }
                }
        }
    }

    private data class Loaded(val manga: Manga, val chapters: List<Chapter>, val selected: Set<Long>, val queue: List<MangaDownload>)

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
        ) : State {
            val selected: List<ChapterList.Item> get() = chapters.filter { it.selected }
        }
    }
}
