package eu.kanade.tachiyomi.ui.reader

import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.domain.achievement.model.AchievementEvent
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import eu.kanade.domain.base.BasePreferences
import eu.kanade.presentation.reader.manga.ChapterIdComparator
import eu.kanade.presentation.reader.manga.ChapterNumberComparator
import eu.kanade.presentation.reader.manga.ChapterSourceOrderComparator
import eu.kanade.presentation.reader.manga.MangaSeriesInterstitialState
import android.net.Uri
import eu.kanade.tachiyomi.data.database.models.manga.toDbChapter
import eu.kanade.tachiyomi.data.cache.MangaCoverCache
import eu.kanade.tachiyomi.data.saver.Image
import eu.kanade.tachiyomi.data.saver.ImageSaver
import eu.kanade.tachiyomi.data.saver.Location
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.online.HttpSource
import eu.kanade.tachiyomi.ui.reader.loader.ChapterLoader
import eu.kanade.tachiyomi.ui.reader.model.ReaderChapter
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.model.ViewerChapters
import eu.kanade.tachiyomi.ui.reader.setting.ReaderOrientation
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import eu.kanade.tachiyomi.ui.reader.viewer.Viewer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logcat.LogPriority
import logcat.asLog
import logcat.logcat
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.manga.model.MangaUpdate
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.history.manga.repository.MangaHistoryRepository
import tachiyomi.domain.items.chapter.model.ChapterUpdate
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import tachiyomi.domain.source.manga.service.MangaSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import uy.kohesive.injekt.injectLazy
import java.util.Date

/**
 * The manga reader's state: the manga, its chapters in reading order, the loaded chapters around
 * the current one, and the progress and history it saves while pages are read.
 */
class ReaderViewModel(
    private val sourceManager: MangaSourceManager = Injekt.get(),
    private val mangaRepository: MangaRepository = Injekt.get(),
    private val chapterRepository: ChapterRepository = Injekt.get(),
    private val historyRepository: MangaHistoryRepository = Injekt.get(),
    val readerPreferences: ReaderPreferences = Injekt.get(),
    private val basePreferences: BasePreferences = Injekt.get(),
    private val achievementEventBus: AchievementEventBus = Injekt.get(),
) : ViewModel() {

    val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState.asStateFlow()

    private val eventChannel = Channel<Event>()
    val eventFlow = eventChannel.receiveAsFlow()

    private val imageSaver: ImageSaver by injectLazy()
    private val coverCache: MangaCoverCache by injectLazy()

    val manga: Manga? get() = state.value.manga

    val currentChapter: ReaderChapter? get() = state.value.viewerChapters?.currChapter

    /** The source's web address of a chapter is known only for web sources. */
    val source: HttpSource? get() = getSource() as? HttpSource

    /** Pages whose size suggested a webtoon, and the sizes seen, for the auto-webtoon check. */
    val autoWebtoonPageIndexes = mutableSetOf<Int>()
    val autoWebtoonPageDimensions = mutableMapOf<Int, Pair<Int, Int>>()

    /** The suggestion is offered once while the reader is open. */
    private var autoWebtoonSuggested = false

    private var loader: ChapterLoader? = null
    private var chapterReadStartTime: Long? = null

    fun getSource(): Source? = manga?.let { sourceManager.get(it.source) }

    /**
     * Opens [initialChapterId] of [mangaId]. Returns false when the manga was already open
     * (a recreated activity keeps its state).
     */
    suspend fun init(mangaId: Long, initialChapterId: Long): Result<Boolean> {
        if (manga != null) return Result.success(false)
        return withContext(Dispatchers.IO) {
            try {
                val manga = mangaRepository.getMangaById(mangaId)
                val chapters = chapterRepository.getChapterByMangaId(mangaId)
                    .sortedWith(ChapterIdComparator(ChapterSourceOrderComparator(ChapterNumberComparator())))
                    .map { ReaderChapter(it.toDbChapter()) }
                mutableState.update { it.copy(manga = manga, chapterList = chapters) }
                loader = ChapterLoader(Injekt.get<Application>(), manga, sourceManager.get(manga.source))
                val chapter = chapters.find { it.chapter.id == initialChapterId } ?: error("Requested chapter of id $initialChapterId not found in chapter list")
                loadChapter(chapter)
                Result.success(true)
            } catch (e: Throwable) {
                logcat(LogPriority.ERROR) { e.asLog() }
                Result.failure(e)
            }
        }
    }

    /** Loads [chapter] and makes it the current one, with its neighbours in the viewer list. */
    private suspend fun loadChapter(chapter: ReaderChapter): ViewerChapters {
        val loader = loader ?: error("Reader not initialized")
        loader.loadChapter(chapter)
        val list = state.value.chapterList
        val index = list.indexOf(chapter)
        val viewerChapters = ViewerChapters(chapter, list.getOrNull(index - 1), list.getOrNull(index + 1))
        mutableState.update {
            it.copy(viewerChapters = viewerChapters, bookmarked = chapter.chapter.bookmark)
        }
        chapterReadStartTime = System.currentTimeMillis()
        return viewerChapters
    }

    suspend fun loadChapterById(chapterId: Long) {
        val chapter = state.value.chapterList.find { it.chapter.id == chapterId } ?: return
        loadNewChapter(chapter)
    }

    /** The chapter list sheet opens a chapter by id. */
    suspend fun loadNewChapter(chapterId: Long) = loadChapterById(chapterId)

    private suspend fun loadNewChapter(chapter: ReaderChapter) {
        mutableState.update { it.copy(isLoadingAdjacentChapter = true) }
        try {
            withContext(Dispatchers.IO) {
                updateHistory()
                loadChapter(chapter)
            }
        } catch (e: Throwable) {
            logcat(LogPriority.ERROR) { e.asLog() }
        } finally {
            mutableState.update { it.copy(isLoadingAdjacentChapter = false) }
        }
    }

    suspend fun loadNextChapter() {
        state.value.viewerChapters?.nextChapter?.let { loadNewChapter(it) }
    }

    suspend fun loadPreviousChapter() {
        state.value.viewerChapters?.prevChapter?.let { loadNewChapter(it) }
    }

    /** Loads a neighbouring chapter's pages ahead, so the viewer can show them at its end. */
    suspend fun preload(chapter: ReaderChapter) {
        if (chapter.state !is ReaderChapter.State.Wait && chapter.state !is ReaderChapter.State.Error) return
        try {
            loader?.loadChapter(chapter)
        } catch (e: Throwable) {
            logcat(LogPriority.WARN) { e.asLog() }
            return
        }
        // The viewer gets the loaded neighbour with the same current chapter.
        state.value.viewerChapters?.let { chapters -> mutableState.update { it.copy(viewerChapters = ViewerChapters(chapters.currChapter, chapters.prevChapter, chapters.nextChapter)) } }
    }

    /**
     * The viewer shows [page]. A page of another chapter makes that chapter the current one;
     * otherwise the page is the chapter's progress, and its last page marks it read.
     */
    fun onPageSelected(page: ReaderPage) {
        val currentChapters = state.value.viewerChapters ?: return
        val selectedChapter = page.chapter
        if (selectedChapter != currentChapters.currChapter) {
            selectedChapter.requestedPage = page.index
            viewModelScope.launch { loadNewChapter(selectedChapter) }
            return
        }
        val pages = selectedChapter.pages ?: return
        mutableState.update { it.copy(currentPage = page.number, estimatedMinutesLeft = estimateMinutesLeft(page.index, pages.size)) }
        selectedChapter.requestedPage = page.index
        val chapter = selectedChapter.chapter
        if (!chapter.read) chapter.last_page_read = page.index
        val justRead = page.index == pages.lastIndex && !chapter.read
        if (justRead) chapter.read = true
        if (basePreferences.incognitoMode().get()) return
        if (justRead) achievementEventBus.tryEmit(AchievementEvent.ChapterRead(chapter.manga_id!!, chapter.chapter_number.toInt()))
        viewModelScope.launch(NonCancellable + Dispatchers.IO) {
            chapterRepository.update(
                ChapterUpdate(chapter.id!!, read = chapter.read, lastPageRead = chapter.last_page_read.toLong()),
            )
        }
    }

    /** The time spent so far per page read, times the pages still to read (rounded up). */
    private fun estimateMinutesLeft(index: Int, size: Int): Int? {
        val start = chapterReadStartTime ?: return null
        if (index <= 0) return null
        val perPage = (System.currentTimeMillis() - start) / index
        val left = perPage * (size - 1 - index)
        return ((left + 59_999) / 60_000).toInt()
    }

    /** Saves the time spent on the current chapter into its history entry. */
    suspend fun updateHistory() {
        val chapter = currentChapter?.chapter ?: return
        val start = chapterReadStartTime ?: return
        if (basePreferences.incognitoMode().get()) return
        val now = System.currentTimeMillis()
        historyRepository.upsertMangaHistory(chapter.id!!, Date(now), now - start)
        chapterReadStartTime = now
    }

    fun flushReadTimer() {
        viewModelScope.launch(NonCancellable + Dispatchers.IO) { updateHistory() }
    }

    fun toggleChapterBookmark() {
        val chapter = currentChapter?.chapter ?: return
        chapter.bookmark = !chapter.bookmark
        mutableState.update { it.copy(bookmarked = chapter.bookmark) }
        viewModelScope.launch(NonCancellable + Dispatchers.IO) {
            chapterRepository.update(ChapterUpdate(chapter.id!!, bookmark = chapter.bookmark))
        }
    }

    /** The manga's reading mode; [resolveDefault] turns "default" into the global setting. */
    fun getMangaReadingMode(resolveDefault: Boolean = true): Int {
        val default = readerPreferences.defaultReadingMode().get()
        val readingMode = ReadingMode.fromPreference((manga?.viewerFlags ?: 0L).toInt() and ReadingMode.MASK)
        return when {
            resolveDefault && readingMode == ReadingMode.DEFAULT -> default
            else -> readingMode.flagValue
        }
    }

    /** The manga's orientation; [resolveDefault] turns "default" into the global setting. */
    fun getMangaOrientation(resolveDefault: Boolean = true): Int {
        val default = readerPreferences.defaultOrientationType().get()
        val orientation = ReaderOrientation.fromPreference((manga?.viewerFlags ?: 0L).toInt() and ReaderOrientation.MASK)
        return when {
            resolveDefault && orientation == ReaderOrientation.DEFAULT -> default
            else -> orientation.flagValue
        }
    }

    /** The mode the page sizes suggest: webtoon when the pages seen were tall strips. */
    fun getAutoWebtoonReadingMode(manga: Manga): Int? {
        if (!readerPreferences.preferenceStore.getBoolean("pref_auto_webtoon_mode", false).get()) return null
        return ReadingMode.WEBTOON.flagValue.takeIf { autoWebtoonPageIndexes.size >= 2 }
    }

    /**
     * A page's image was shown at [width]×[height]. Tall strips (three times as high as wide)
     * count towards auto-webtoon; once they suggest it while a paged mode reads, the suggestion
     * dialog opens.
     */
    fun onPageImageShown(page: ReaderPage, width: Int, height: Int) {
        autoWebtoonPageDimensions[page.index] = width to height
        if (width > 0 && height >= width * 3) autoWebtoonPageIndexes.add(page.index)
        val manga = manga ?: return
        val mode = ReadingMode.fromPreference(getMangaReadingMode(true))
        if (autoWebtoonSuggested || mode == ReadingMode.WEBTOON || mode == ReadingMode.CONTINUOUS_VERTICAL) return
        if (getAutoWebtoonReadingMode(manga) == null || state.value.dialog != null) return
        autoWebtoonSuggested = true
        mutableState.update { it.copy(dialog = Dialog.AutoWebtoonModeSuggestion) }
    }

    /** Keeps [readingMode] as this manga's own; the activity then changes the viewer. */
    fun setMangaReadingMode(readingMode: ReadingMode) {
        val manga = manga ?: return
        val flags = (manga.viewerFlags and ReadingMode.MASK.toLong().inv()) or readingMode.flagValue.toLong()
        updateViewerFlags(manga, flags)
    }

    fun setMangaOrientationType(orientation: ReaderOrientation) {
        val manga = manga ?: return
        val flags = (manga.viewerFlags and ReaderOrientation.MASK.toLong().inv()) or orientation.flagValue.toLong()
        updateViewerFlags(manga, flags)
    }

    private fun updateViewerFlags(manga: Manga, flags: Long) {
        mutableState.update { it.copy(manga = manga.copy(viewerFlags = flags)) }
        viewModelScope.launch(NonCancellable + Dispatchers.IO) {
            mangaRepository.updateManga(MangaUpdate(id = manga.id, viewerFlags = flags))
        }
    }

    /** A long press on [page] offers its actions. */
    fun openPageDialog(page: ReaderPage) {
        mutableState.update { it.copy(dialog = Dialog.PageActions(page)) }
    }

    fun closeDialog() {
        mutableState.update { it.copy(dialog = null) }
    }

    fun openReadingModeSelectDialog() {
        mutableState.update { it.copy(dialog = Dialog.ReadingModeSelect) }
    }

    fun openOrientationModeSelectDialog() {
        mutableState.update { it.copy(dialog = Dialog.OrientationModeSelect) }
    }

    fun openChapterListDialog() {
        mutableState.update { it.copy(dialog = Dialog.ChapterList) }
    }

    fun openSettingsDialog() {
        mutableState.update { it.copy(dialog = Dialog.Settings) }
    }

    fun acceptAutoWebtoonModeSuggestion() {
        closeDialog()
        setMangaReadingMode(ReadingMode.WEBTOON)
    }

    /** Declined: the pages seen so far no longer count towards a suggestion. */
    fun dismissAutoWebtoonModeSuggestion() {
        autoWebtoonPageIndexes.clear()
        closeDialog()
    }

    /** Saves the page of the open page dialog into the pictures, in a folder named after the manga. */
    fun saveImage() {
        val page = (state.value.dialog as? Dialog.PageActions)?.page ?: return
        closeDialog()
        val manga = manga ?: return
        val stream = page.stream.takeIf { page.status == Page.State.READY } ?: return
        val filename = "${manga.title} - ${page.chapter.chapter.name} - ${page.number}"
        viewModelScope.launch(Dispatchers.IO) {
            val result = try {
                SaveImageResult.Success(imageSaver.save(Image.Page(stream, filename, Location.Pictures(manga.title))))
            } catch (e: Throwable) {
                logcat(LogPriority.ERROR) { e.asLog() }
                SaveImageResult.Error(e)
            }
            eventChannel.send(Event.SavedImage(result))
        }
    }

    /** Makes the page of the open page dialog the manga's custom cover. */
    fun setAsCover() {
        val page = (state.value.dialog as? Dialog.PageActions)?.page ?: return
        closeDialog()
        val manga = manga ?: return
        val stream = page.stream.takeIf { page.status == Page.State.READY } ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val result = try {
                stream().use { coverCache.setCustomCoverToCache(manga.id, it) }
                mangaRepository.updateManga(MangaUpdate(id = manga.id, coverLastModified = Date().time))
                SetAsCoverResult.Success
            } catch (e: Throwable) {
                logcat(LogPriority.ERROR) { e.asLog() }
                SetAsCoverResult.Error
            }
            eventChannel.send(Event.SetCoverResult(result))
        }
    }

    /** Shares the page of the open page dialog through a copy in the cache. */
    fun shareImage(copyToClipboard: Boolean) {
        val page = (state.value.dialog as? Dialog.PageActions)?.page ?: return
        closeDialog()
        val manga = manga ?: return
        val stream = page.stream.takeIf { page.status == Page.State.READY } ?: return
        val filename = "${manga.title} - ${page.chapter.chapter.name} - ${page.number}"
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val uri = imageSaver.save(Image.Page(stream, filename, Location.Cache))
                eventChannel.send(Event.ShareImage(uri, page, copyToClipboard))
            } catch (e: Throwable) {
                logcat(LogPriority.ERROR) { e.asLog() }
            }
        }
    }

    fun toggleAutoScroll() {
        mutableState.update { it.copy(autoScrollEnabled = !it.autoScrollEnabled) }
    }

    fun setAutoScrollSpeed(speed: Int) {
        mutableState.update { it.copy(autoScrollSpeed = speed) }
    }

    fun toggleAutoScrollExpand() {
        mutableState.update { it.copy(isAutoScrollExpanded = !it.isAutoScrollExpanded) }
    }

    fun showMenus(visible: Boolean) {
        mutableState.update { it.copy(menuVisible = visible) }
    }

    fun setSeriesInterstitialState(state: MangaSeriesInterstitialState?) {
        mutableState.update { it.copy(seriesInterstitialState = state) }
    }

    override fun onCleared() {
        state.value.chapterList.forEach { it.pageLoader?.recycle() }
    }

    sealed interface Dialog {
        data class PageActions(val page: ReaderPage) : Dialog
        data object Loading : Dialog
        data object Settings : Dialog
        data object ReadingModeSelect : Dialog
        data object OrientationModeSelect : Dialog
        data object ChapterList : Dialog
        data object AutoWebtoonModeSuggestion : Dialog
    }

    sealed interface SaveImageResult {
        data class Success(val uri: Uri) : SaveImageResult
        data class Error(val error: Throwable) : SaveImageResult
    }

    enum class SetAsCoverResult {
        Success,
        Error,
    }

    sealed interface Event {
        data class SetCoverResult(val result: SetAsCoverResult) : Event
        data class SavedImage(val result: SaveImageResult) : Event
        data class ShareImage(val uri: Uri, val page: ReaderPage, val copyToClipboard: Boolean) : Event
    }

    data class State(
        val manga: Manga? = null,
        val chapterList: List<ReaderChapter> = emptyList(),
        val viewerChapters: ViewerChapters? = null,
        val bookmarked: Boolean = false,
        val isLoadingAdjacentChapter: Boolean = false,
        /** The 1-based number of the page in view; -1 before one is shown. */
        val currentPage: Int = -1,
        val viewer: Viewer? = null,
        val menuVisible: Boolean = false,
        val seriesInterstitialState: MangaSeriesInterstitialState? = null,
        val dialog: Dialog? = null,
        val autoScrollEnabled: Boolean = false,
        val isAutoScrollExpanded: Boolean = false,
        val autoScrollSpeed: Int = 1,
        /** Negative values darken the pages (the brightness overlay); 0 leaves them alone. */
        val brightnessOverlayValue: Int = 0,
        /** Minutes left in the chapter at the pace read so far; null before a page was turned. */
        val estimatedMinutesLeft: Int? = null,
    ) {
        val totalPages: Int
            get() = viewerChapters?.currChapter?.pages?.size ?: -1
    }
}
