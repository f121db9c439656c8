/*
 * Holds the novel reader screen's state in one StateFlow. loadChapter fetches the chapter text
 * (from the download, then the read-chapter disk cache, then the source), parses it into blocks
 * and publishes a Success state that the other actions rewrite through updateSuccess. Many fields
 * are plain mutable vars shared with helper action classes that take this model as argument, and
 * updateContent copies the translation and provider ones into the state. Opening another chapter
 * stops read-aloud, detaches its session and saves progress before it reloads. Settings go to the
 * source's override when one exists, else to the global preferences.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.domain.achievement.model.AchievementEvent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.speech.tts.TextToSpeech
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.track.novel.interactor.TrackNovelChapter
import eu.kanade.domain.items.novelchapter.model.toSNovelChapter
import eu.kanade.presentation.reader.novel.SeriesInterstitialState
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadManager
import eu.kanade.tachiyomi.data.translation.TranslationQueueManager
import eu.kanade.tachiyomi.data.translation.TranslationQueueRunner
import eu.kanade.tachiyomi.data.translation.TranslationJob
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheStore
import eu.kanade.tachiyomi.ui.reader.novel.translation.toTranslationCacheRequirements
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.ui.reader.novel.translation.DeepSeekTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.MistralTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.NvidiaModelsService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OllamaCloudTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OpenRouterTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.withRetry
import eu.kanade.tachiyomi.ui.reader.novel.translation.GoogleTranslationParams
import eu.kanade.tachiyomi.ui.reader.novel.translation.GoogleTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.GoogleTranslationSessionCache
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelDictionaryProvider
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelDictionaryResult
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelSelectedTextTranslationProvider
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelSelectedTextTranslationRequest
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelSelectedTextTranslationResult
import eu.kanade.tachiyomi.ui.reader.novel.translation.TranslationPhase
import eu.kanade.tachiyomi.ui.novel.novelReadingOrderComparator
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderOverride
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderTheme
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTtsHighlightMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.TextAlign
import eu.kanade.tachiyomi.ui.reader.novel.tts.AndroidNovelTtsAudioFocusController
import eu.kanade.tachiyomi.ui.reader.novel.tts.AndroidNovelTtsPlatformEngine
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsAudioFocusController
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsForegroundNotificationState
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackController
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsService
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackState
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsSession
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.core.common.preference.Preference
import tachiyomi.domain.source.novel.service.NovelSourceManager
import tachiyomi.domain.series.novel.interactor.GetNovelSeriesWithEntries
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import eu.kanade.domain.source.novel.interactor.GetNovelIncognitoState
import eu.kanade.domain.source.interactor.NovelReaderIncognitoState
import java.util.Date

/**
 * The novel reader's model: loads one chapter (its text from the novel's source), keeps the
 * reader settings of that source, saves progress and history (not in incognito), moves between
 * chapters and drives read-aloud.
 */
class NovelReaderScreenModel(
    chapterId: Long,
    val seriesId: Long? = null,
    internal val novelRepository: NovelRepository = Injekt.get(),
    internal val novelChapterRepository: NovelChapterRepository = Injekt.get(),
    private val historyRepository: NovelHistoryRepository = Injekt.get(),
    internal val sourceManager: NovelSourceManager = Injekt.get(),
    internal val novelReaderPreferences: NovelReaderPreferences = Injekt.get(),
    private val basePreferences: BasePreferences = Injekt.get(),
    internal val application: Context = Injekt.get(),
    private val downloadManager: NovelDownloadManager = Injekt.get(),
    private val achievementEventBus: AchievementEventBus = Injekt.get(),
    private val getNovelSeriesWithEntries: GetNovelSeriesWithEntries = Injekt.get(),
    private val trackNovelChapter: TrackNovelChapter = Injekt.get(),
    internal val getIncognitoState: GetNovelIncognitoState = Injekt.getInstance(GetNovelIncognitoStateTypeReference().type),
) : ScreenModel {

    // Public, not StateScreenModel's protected one: the model's actions live in classes of their own.
    val mutableState = MutableStateFlow<State>(State.Loading())
    /**
     * The read-only view the screen collects; every write goes through mutableState.
     */
    val state: StateFlow<State> = mutableState.asStateFlow()

    sealed interface State {
        // On a reload the settings of the previous novel's source are already known and are passed
        // along; on the first load they are null.
        data class Loading(val readerSettings: NovelReaderSettings? = null) : State

        // Holds the message of the exception that stopped the load, which may itself be null.
        data class Error(val message: String?) : State

        /** Where the reader last saved this chapter: item index and offset, web percent or page. */
        data class ReaderProgressState(
            val lastSavedIndex: Int = 0,
            val lastSavedOffset: Int = 0,
            val lastSavedPercent: Int = 0,
            val pagedProgress: NovelPageReaderProgress? = null,
        )

        // The state every interaction edits. Since updateSuccess only copies a Success, changes
        // requested while the state is Loading or Error are dropped.
        data class Success(
            val novel: Novel,
            val chapter: NovelChapter,
            val contentBlocks: List<ContentBlock>,
            val readerSettings: NovelReaderSettings,
            /** The same blocks with their formatting, for the rich native renderer. */
            val richContentBlocks: List<NovelRichContentBlock> = emptyList(),
            val allChapters: List<NovelChapter>,
            val previousChapterId: Long?,
            val nextChapterId: Long?,
            val initialProgressIndex: Int,
            val ttsUiState: NovelTtsUiState = NovelTtsUiState(),
            val menuVisible: Boolean = false,
            val showSettingsSheet: Boolean = false,
            val showChapterList: Boolean = false,
            val showTtsControls: Boolean = false,
            val chapterListAscending: Boolean = true,
            val scrollTarget: Int? = null,
            val selectedText: String? = null,
            val brightness: Float = 0f,
            val customBrightness: Boolean = false,
            val colorFilter: Boolean = false,
            val colorFilterValue: Int = 0,
            val grayscale: Boolean = false,
            val textScale: Float = 1f,
            val autoScrollPaused: Boolean = false,
            val translatedBlocks: List<String>? = null,
            val isIncognito: Boolean = false,
            val ttsSleepTimerEndMs: Long? = null,
            val seriesInterstitialState: SeriesInterstitialState? = null,
            val progress: ReaderProgressState = ReaderProgressState(),
            val showGoogleTranslationDialog: Boolean = false,
            val googleTranslation: GoogleTranslation = GoogleTranslation(),
            val showGeminiTranslationDialog: Boolean = false,
            val geminiTranslation: GoogleTranslation = GoogleTranslation(),
            val aiProvider: AiProviderUi = AiProviderUi(),
            val selectedTextSelection: NovelSelectedTextSelection? = null,
            val selectedTextTranslationUiState: NovelSelectedTextTranslationUiState = NovelSelectedTextTranslationUiState.Idle,
            val novelDictionaryUiState: NovelDictionaryUiState = NovelDictionaryUiState.Idle,
        ) : State {
            // Only the Text blocks, in order, so translation indices count text blocks, not
            // content blocks; for example [Text A, Image, Text B] gives [A, B], and B has index 1
            // here but 2 in contentBlocks.
            val textBlocks: List<String>
                get() = contentBlocks.filterIsInstance<ContentBlock.Text>().map { it.text }
        }
    }

    /** The Google (or AI) translation of the open chapter, as its dialog shows it. */
    data class GoogleTranslation(
        val isTranslating: Boolean = false,
        val progress: Int = 0,
        val phase: TranslationPhase = TranslationPhase.IDLE,
        val isVisible: Boolean = false,
        val hasCache: Boolean = false,
        val logs: List<String> = emptyList(),
    )

    /** The selected AI provider's model list and connection test, as the dialog shows them. */
    data class AiProviderUi(
        val modelIds: List<String> = emptyList(),
        val isModelsLoading: Boolean = false,
        val testStatus: ProviderApiTestStatus = ProviderApiTestStatus.Idle,
        val testMessage: String? = null,
    )

    /** One progress report's save, queued after the screen state is updated. */
    data class PendingProgressPersistence(
        val chapterId: Long,
        val novelId: Long,
        val chapterNumber: Int,
        val read: Boolean,
        val lastPageRead: Long,
        val shouldTrack: Boolean,
        val shouldSetSeriesInterstitial: Boolean,
        val readingTimeDeltaMs: Long,
    )

    /**
     * Progress indices, scroll targets and read-aloud block indices all count these blocks, images
     * included.
     */
    sealed interface ContentBlock {
        data class Text(val text: String) : ContentBlock

        /**
         * Holds the absolute URL when Jsoup could resolve it, otherwise the raw src attribute (see
         * parseContentBlocks).
         */
        data class Image(val url: String) : ContentBlock
    }

    /**
     * A var, so openChapter can point the model at another chapter before it reloads.
     */
    private var chapterId: Long = chapterId
    /**
     * The current novel and chapter live outside the state, so they survive Loading and Error
     * states; setChapterRead and toggleNovelFavorite update these copies alongside the state.
     */
    internal var currentNovel: Novel? = null
    internal var currentChapter: NovelChapter? = null
    internal val chapterRepository: NovelChapterRepository get() = novelChapterRepository
    /**
     * The novel's chapters in reading order, loaded with each chapter; findNextChapter walks it.
     */
    internal var chapterOrderList: MutableList<NovelChapter> = mutableListOf()
    /**
     * The last read flag and position known to be stored, set from the loaded chapter and changed
     * by setChapterRead.
     */
    internal var lastSavedProgress: Long? = null
    internal var lastSavedRead: Boolean? = null
    /**
     * Start of the current reading stretch; persistReadingProgress writes the time since then into
     * history and restarts it.
     */
    internal var chapterReadStartTimeMs = System.currentTimeMillis()
    internal var hasProgressChanged = false
    internal var initialProgressIndex = 0
    /**
     * Reset on every load, so the next-chapter prefetches can be triggered again for the new
     * chapter.
     */
    internal var hasTriggeredNextChapterPrefetch = false
    internal var hasTriggeredNextChapterGeminiPrefetch = false
    internal var nextChapterGeminiPrefetchJob: Job? = null
    /**
     * Cleared when a queued save starts running in enqueueProgressPersistence.
     */
    internal var progressPersistenceScheduled = false

    /**
     * The collector of the current source's settings; it is replaced each time a chapter loads.
     */
    private var settingsJob: Job? = null
    private var incognitoJob: Job? = null
    private var ttsSession: NovelTtsSession? = null
    private var sleepTimerJob: Job? = null
    /**
     * Set when read-aloud should carry on into the chapter being opened; the end of loadChapter
     * reads it, clears it and starts reading.
     */
    private var continueTtsAfterLoad = false

    /**
     * Clears the previous chapter's translation fields and shows Loading, then reads the chapter,
     * its novel, its text and the chapter order on the IO dispatcher. A failure sets the Error
     * state and returns. On success the shared fields are reset for the new chapter before Success
     * is published. After that, history is written, settings and incognito are observed, and the
     * optional auto-scroll prefetch, cached AI translation, Google auto-start and continued
     * read-aloud follow in that order.
     */
    internal suspend fun loadChapter() {
        // A translation belongs to the chapter it was made for (the session cache keeps it).
        googleTranslationJob?.cancel()
        // The stored translations are keyed by block index, so leaving them would let
        // updateContent lay the old chapter's text over the new chapter's blocks.
        translationHolder.translations.remove("google")
        isGoogleTranslating = false
        isGoogleTranslationVisible = false
        hasGoogleTranslationCache = false
        translationPhase = TranslationPhase.IDLE
        translationHolder.translations.remove("gemini")
        isGeminiTranslating = false
        isGeminiTranslationVisible = false
        hasGeminiTranslationCache = false
        geminiTranslationProgress = 0
        mutableState.value = State.Loading(currentNovel?.let { novelReaderPreferences.resolveSettings(it.source) })
        // runCatching also turns the not-found and not-installed errors thrown inside into the
        // Error state, instead of letting them leave the coroutine.
        val result = runCatching {
            withContext(Dispatchers.IO) {
                // The text comes from the first of: the downloaded copy, the read-chapter cache
                // (used only while caching is enabled), and a network fetch from the source.
                val chapter = novelChapterRepository.getChapterById(chapterId)
                    ?: error("Chapter $chapterId not found")
                val novel = novelRepository.getNovelById(chapter.novelId)
                // A downloaded chapter is read from its saved text, with or without its source.
                val text = downloadManager.getChapterText(novel, chapter)
                    ?: NovelReaderChapterDiskCacheStore.cache.read(chapter.id)?.takeIf { novelReaderPreferences.cacheReadChapters().get() }
                    ?: (sourceManager.get(novel.source) ?: error("Source ${novel.source} is not installed"))
                        .getChapterText(chapter.toSNovelChapter())
                // The text is parsed twice: plain blocks for progress and translation, and rich
                // blocks for the native renderer.
                val blocks = parseContentBlocks(text)
                val order = loadChapterOrderList(novel.id)
                Loaded(novel, chapter, blocks, order, novelReaderPreferences.resolveSettings(novel.source), parseNovelRichContentBlocks(text))
            }
        }
        result.onFailure { mutableState.value = State.Error(it.message) }
        // On failure the method returns here, so currentNovel, currentChapter and the order list
        // still describe the previously loaded chapter.
        val loaded = result.getOrNull() ?: return
        currentNovel = loaded.novel
        currentChapter = loaded.chapter
        chapterOrderList = loaded.order.toMutableList()
        lastSavedProgress = loaded.chapter.lastPageRead
        lastSavedRead = loaded.chapter.read
        chapterReadStartTimeMs = System.currentTimeMillis()
        // This is -1 when the chapter is missing from the order list; the previous id then becomes
        // getOrNull(-2), which is null, and the next id is forced to null.
        val index = loaded.order.indexOfFirst { it.id == loaded.chapter.id }
        // A read chapter opens at its start again; an unread one where it was left.
        val initialIndex = if (loaded.chapter.read) 0 else loaded.chapter.lastPageRead.toInt()
        // For example, lastPageRead 57 with 40 blocks gives 39. coerceAtLeast keeps the range
        // valid when there are no blocks, so the index is then 0.
        initialProgressIndex = initialIndex.coerceIn(0, (loaded.blocks.size - 1).coerceAtLeast(0))
        hasProgressChanged = false
        hasTriggeredNextChapterPrefetch = false
        hasTriggeredNextChapterGeminiPrefetch = false
        mutableState.value = State.Success(
            novel = loaded.novel,
            chapter = loaded.chapter,
            contentBlocks = loaded.blocks,
            readerSettings = loaded.settings,
            richContentBlocks = loaded.richBlocks,
            allChapters = loaded.order,
            previousChapterId = loaded.order.getOrNull(index - 1)?.id,
            nextChapterId = loaded.order.getOrNull(index + 1)?.id.takeIf { index >= 0 },
            initialProgressIndex = initialProgressIndex,
            isIncognito = getIncognitoState.await(loaded.novel.source),
        )
        // A history entry with zero duration records that the chapter was opened now; incognito
        // skips it inside saveHistorySnapshot.
        saveHistorySnapshot(readAt = System.currentTimeMillis(), duration = 0L)
        observeSettings(loaded.novel.source)
        incognitoJob?.cancel()
        // The previous chapter's incognito observer is cancelled just above, so only the one for
        // this novel runs.
        incognitoJob = screenModelScope.launch { observeIncognitoForNovel(loaded.novel) }
        if (loaded.settings.autoScroll) requestAutoScrollNextChapterPrefetch()
        // An AI translation of this chapter made with the current setup is shown at once.
        if (loaded.settings.geminiEnabled && !loaded.settings.geminiDisableCache) {
            restoreGeminiTranslationFromCache(loaded.chapter.id, loaded.settings)
        }
        if (loaded.settings.googleTranslationEnabled && loaded.settings.googleTranslationAutoStart) {
            startGoogleTranslation()
        }
        if (continueTtsAfterLoad) {
            continueTtsAfterLoad = false
            startTts()
        }
    }

    /**
     * Carries the results of the IO block out of withContext, so the model's fields are assigned
     * only after it returns.
     */
    private class Loaded(
        val novel: Novel,
        val chapter: NovelChapter,
        val blocks: List<ContentBlock>,
        val order: List<NovelChapter>,
        val settings: NovelReaderSettings,
        val richBlocks: List<NovelRichContentBlock>,
    )

    /** Every change of a reader setting (global or this source's override) reaches the page. */
    private fun observeSettings(sourceId: Long) {
        /**
         * Cancelling the old collector stops settings of a previous source from overwriting the
         * new chapter's state.
         */
        settingsJob?.cancel()
        settingsJob = screenModelScope.launch {
            // drop(1) skips the flow's first emission; the settings resolved in loadChapter are
            // already in the state, and only later changes are copied in.
            novelReaderPreferences.settingsFlow(sourceId).drop(1).collect { settings ->
                updateSuccess { it.copy(readerSettings = settings) }
            }
        }
    }

    /** The global switch, or this novel's source marked incognito (its extension, or NSFW under the NSFW policy). */
    private fun isIncognito() = getIncognitoState.await(success?.novel?.source)

    /**
     * Changes the state only while it is Success; in Loading or Error the transform never runs and
     * the change is lost.
     */
    private inline fun updateSuccess(transform: (State.Success) -> State.Success) {
        mutableState.update { if (it is State.Success) transform(it) else it }
    }

    /**
     * A snapshot of the current state when it is Success, else null; most public actions return
     * early on null.
     */
    private val success: State.Success? get() = mutableState.value as? State.Success

    // Progress

    /** The reader reports the first visible item [index] of [total]; the index is the stored progress. */
    fun onReadingProgressChanged(index: Int, total: Int) = UpdateReadingProgressReference(this).invoke(index, total, null)

    /** A read chapter goes to the achievements and the bound trackers, then progress and history are saved. */
    internal suspend fun enqueueProgressPersistence(pending: PendingProgressPersistence) {
        // Cleared first, marking that the queued save has started.
        progressPersistenceScheduled = false
        // Achievements and tracker updates are skipped in incognito; persistReadingProgress checks
        // incognito again on its own.
        if (pending.shouldTrack && !isIncognito()) {
            achievementEventBus.tryEmit(AchievementEvent.NovelChapterRead(pending.novelId, pending.chapterNumber))
            // The bound trackers get the chapter; one that can't be reached gets it from the delayed tracking job.
            screenModelScope.launch(NonCancellable + Dispatchers.IO) {
                trackNovelChapter.await(application, pending.novelId, pending.chapterNumber.toDouble())
            }
        }
        persistReadingProgress()
    }

    /**
     * Returns the chapter after chapter in reading order, or null when chapter is the last one or
     * is not in the list.
     */
    internal fun findNextChapter(chapter: NovelChapter): NovelChapter? =
        chapterOrderList.indexOfFirst { it.id == chapter.id }.takeIf { it >= 0 }?.let { chapterOrderList.getOrNull(it + 1) }

    /** Fetches the next chapter's text from [source] into the read chapters' cache while this one is read. */
    internal fun scheduleNextChapterPrefetch(novel: Novel, chapter: NovelChapter, source: NovelSource) {
        val next = findNextChapter(chapter) ?: return
        // Nothing is fetched while read-chapter caching is off, because the fetched text would
        // only go into that cache.
        if (!novelReaderPreferences.cacheReadChapters().get()) return
        screenModelScope.launch(Dispatchers.IO) {
            // A downloaded next chapter is already readable from disk, so no network request is
            // made for it.
            if (downloadManager.getChapterText(novel, next) != null) return@launch
            // Fetch failures are dropped; loadChapter then fetches that chapter from the source
            // when it is opened. A success is written under the current cache limits, which may
            // prune old chapters.
            runCatching { source.getChapterText(next.toSNovelChapter()) }
                .onSuccess { NovelReaderChapterDiskCacheStore.cache.write(next.id, it, NovelReaderChapterDiskCacheStore.config(null)) }
        }
    }

    /** Queues the next chapter for the AI translation job, which keeps its translation in the cache. */
    internal suspend fun scheduleNextChapterGeminiTranslationPrefetch(
        novel: Novel,
        currentChapter: NovelChapter,
        readerSettings: NovelReaderSettings,
        source: NovelSource,
    ) {
        // Only the next chapter in reading order is queued, and TranslationJob is started right
        // away instead of waiting for its schedule.
        val next = findNextChapter(currentChapter) ?: return
        translationQueueManager.addToQueue(novel.id, listOf(next.id))
        TranslationJob.runImmediately(application)
    }

    /** Writes the current chapter's read state and position and the history entry. */
    suspend fun persistReadingProgress() {
        // Nothing is saved before the first chapter loads, and nothing is written in incognito.
        val chapter = currentChapter ?: return
        if (isIncognito()) return
        // The read flag and lastPageRead come from currentChapter, so callers must update that
        // copy before calling.
        withContext(Dispatchers.IO) {
            novelChapterRepository.updateChapter(
                NovelChapterUpdate(id = chapter.id, read = chapter.read, lastPageRead = chapter.lastPageRead),
            )
        }
        val now = System.currentTimeMillis()
        // The duration is the time since the last save or load, after which the clock restarts;
        // for example, a start at 1_000 ms and now at 61_000 ms write a duration of 60_000 ms.
        saveHistorySnapshot(now, now - chapterReadStartTimeMs)
        chapterReadStartTimeMs = now
    }

    internal suspend fun saveHistorySnapshot(readAt: Long, duration: Long) {
        val chapter = currentChapter ?: return
        if (isIncognito()) return
        withContext(Dispatchers.IO) {
            // A negative duration, for example after the device clock moved back, is written as 0.
            historyRepository.upsertNovelHistory(chapter.id, Date(readAt), duration.coerceAtLeast(0L))
        }
    }

    fun saveChapterPosition() {
        // NonCancellable keeps the write going even when the screen closes right after this call.
        screenModelScope.launch(NonCancellable) { persistReadingProgress() }
    }

    fun updateScrollPosition(index: Int, total: Int) = onReadingProgressChanged(index, total)

    /**
     * Page indices count content blocks, and a page past the end is clamped to the last block:
     * page 12 with 10 blocks reports 9. Before a chapter loads nothing is reported.
     */
    fun updatePageIndex(page: Int) {
        val total = success?.contentBlocks?.size ?: return
        onReadingProgressChanged(page.coerceAtMost(total - 1), total)
    }

    suspend fun restoreReadingPosition(position: Int) {
        // Only sets scrollTarget in the state; nothing is saved here.
        updateSuccess { it.copy(scrollTarget = position) }
    }

    // Chapters

    fun openPreviousChapter() {
        // Does nothing before a chapter loads and at the first chapter, where previousChapterId is
        // null.
        success?.previousChapterId?.let(::openChapter)
    }

    fun openNextChapter() {
        success?.nextChapterId?.let(::openChapter)
    }

    /** Saves this chapter and loads [targetChapterId] in place. */
    fun openChapter(targetChapterId: Long) {
        screenModelScope.launch {
            stopTtsPlayback()
            // The session belongs to the chapter it was reading; the next one gets its own.
            ttsSession?.let(::detachTtsSession)
            persistReadingProgress()
            chapterId = targetChapterId
            loadChapter()
        }
    }

    fun retryChapterLoad() {
        // Loads the current chapterId again from scratch, which also works from the Error state.
        screenModelScope.launch { loadChapter() }
    }

    fun refreshChapter() = retryChapterLoad()

    fun toggleChapterBookmark() = ToggleChapterBookmarkReference(this).invoke()

    fun markChapterRead() = setChapterRead(true)

    fun markChapterUnread() = setChapterRead(false)

    private fun setChapterRead(read: Boolean) {
        val chapter = currentChapter ?: return
        // Marking a chapter unread also moves its position back to 0; marking it read keeps the
        // position. For example, read at block 12 becomes unread at 0.
        val updated = chapter.copy(read = read, lastPageRead = if (read) chapter.lastPageRead else 0L)
        currentChapter = updated
        // The saved markers change with the chapter, so they match what is about to be written.
        lastSavedRead = read
        lastSavedProgress = updated.lastPageRead
        updateSuccess { it.copy(chapter = updated) }
        screenModelScope.launch(NonCancellable) { persistReadingProgress() }
    }

    fun toggleNovelFavorite() {
        val novel = currentNovel ?: return
        // The state changes at once and the database write follows on the IO dispatcher.
        val updated = novel.copy(favorite = !novel.favorite)
        currentNovel = updated
        updateSuccess { it.copy(novel = updated) }
        screenModelScope.launch(Dispatchers.IO) {
            novelRepository.updateNovel(NovelUpdate(id = updated.id, favorite = updated.favorite))
        }
    }

    fun setChapterListSortOrder(ascending: Boolean) = updateSuccess { it.copy(chapterListAscending = ascending) }

    /** Saves this chapter's text for reading offline. */
    fun downloadChapter() {
        val id = currentChapter?.id ?: return
        // Download errors are caught here and are not reported to the screen.
        screenModelScope.launch { runCatching { downloadChapter(this@NovelReaderScreenModel, id) } }
    }

    suspend fun downloadChapter(chapterId: Long) {
        val novel = currentNovel ?: return
        // The id is looked up in the order list first, with the open chapter as the fallback; an
        // id found in neither returns without downloading.
        val chapter = chapterOrderList.firstOrNull { it.id == chapterId } ?: currentChapter?.takeIf { it.id == chapterId } ?: return
        withContext(Dispatchers.IO) { downloadManager.downloadChapter(novel, chapter) }
    }

    private fun chapterUrl(): String? {
        val novel = currentNovel ?: return null
        val chapter = currentChapter ?: return null
        // A plugin's chapter paths are relative to its site, as the entry's web page resolves them.
        val site = (sourceManager.get(novel.source) as? eu.kanade.tachiyomi.source.novel.NovelSiteSource)?.siteUrl
        return resolveNovelChapterWebUrl(chapter.url, null, site ?: novel.url)
    }

    fun openInWebView() {
        val url = chapterUrl() ?: return
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an application
        // Context, not from an Activity.
        application.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun shareChapterLink() {
        chapterUrl()?.let(::shareText)
    }

    fun copyChapterLink() {
        chapterUrl()?.let(::copyText)
    }

    // Menus and sheets

    fun toggleMenu() = updateSuccess { it.copy(menuVisible = !it.menuVisible) }

    fun showSettingsSheet() = updateSuccess { it.copy(showSettingsSheet = true) }

    fun hideSettingsSheet() = updateSuccess { it.copy(showSettingsSheet = false) }

    fun showChapterList() = updateSuccess { it.copy(showChapterList = true) }

    fun hideChapterList() = updateSuccess { it.copy(showChapterList = false) }

    fun showTtsControls() = updateSuccess { it.copy(showTtsControls = true) }

    fun hideTtsControls() = updateSuccess { it.copy(showTtsControls = false) }

    /**
     * A null hand-off state hides the series interstitial.
     */
    fun dismissInterstitial() = setSeriesInterstitialState(null)

    // Series hand-off

    internal var seriesInterstitialShownForChapterId: Long? = null

    internal val seriesInterstitialState: SeriesInterstitialState? get() = success?.seriesInterstitialState

    fun setSeriesInterstitialState(state: SeriesInterstitialState?) = updateSuccess { it.copy(seriesInterstitialState = state) }

    /**
     * The series' novel after this one and the chapter to open in it: its first unread chapter
     * in reading order (else its first). Null when no series was given or this novel is not in it.
     */
    internal suspend fun resolveSeriesInterstitialState(): SeriesInterstitialState? {
        // Returns null unless a series id was passed when the reader opened.
        val seriesId = seriesId ?: return null
        val novel = currentNovel ?: return null
        // The novels come from the second component of the result; their order is the series
        // order, so index + 1 is the following novel.
        val novels = withContext(Dispatchers.IO) { getNovelSeriesWithEntries.await(seriesId) }?.second ?: return null
        val index = novels.indexOfFirst { it.id == novel.id }
        if (index < 0) return null
        // This is null at the end of the series; the state then has no next novel and no chapter
        // to open.
        val nextNovel = novels.getOrNull(index + 1)
        // For example, chapters [1 read, 2 read, 3 unread] pick 3; if every chapter is read the
        // first one is picked, and a novel with no chapters gives null.
        val nextChapterId = nextNovel?.let { next ->
            val chapters = withContext(Dispatchers.IO) { loadSortedChapters(next) }
            (chapters.firstOrNull { !it.read } ?: chapters.firstOrNull())?.id
        }
        return SeriesInterstitialState(currentNovel = novel, nextNovel = nextNovel, nextChapterId = nextChapterId)
    }

    /** Saves where the reader leaves this chapter, before another screen replaces it. */
    suspend fun persistCurrentChapterExitState() {
        // Read-aloud stops first, and then the position the reader reached is written.
        stopTtsPlayback()
        persistReadingProgress()
    }

    // Settings: written to the source's override when it has one, else globally.

    private fun <T> set(
        pref: NovelReaderPreferences.() -> Preference<T>,
        value: T,
        override: (NovelReaderOverride.() -> NovelReaderOverride)? = null,
    ) {
        val source = currentNovel?.source
        // A setting goes to the source's override only when the caller passed an override edit and
        // the source already has an override. Otherwise the global preference is written, which is
        // also what happens before any chapter has loaded.
        if (override != null && source != null && novelReaderPreferences.getSourceOverride(source) != null) {
            novelReaderPreferences.updateSourceOverride(source) { it.override() }
        } else {
            novelReaderPreferences.pref().set(value)
        }
    }

    fun setFontSize(size: Int) = set({ fontSize() }, size) { copy(fontSize = size) }
    fun setLineHeight(height: Float) = set({ lineHeight() }, height) { copy(lineHeight = height) }
    fun setMargin(margin: Int) = set({ margin() }, margin) { copy(margin = margin) }
    fun setTextAlignment(align: TextAlign) = set({ textAlign() }, align) { copy(textAlign = align) }
    fun setFontFamily(family: String) = set({ fontFamily() }, family) { copy(fontFamily = family) }
    fun setTheme(theme: NovelReaderTheme) = set({ theme() }, theme) { copy(theme = theme) }
    fun setBackgroundColor(color: String) = set({ backgroundColor() }, color) { copy(backgroundColor = color) }
    fun setTextColor(color: String) = set({ textColor() }, color) { copy(textColor = color) }
    fun setReadingMode(webView: Boolean) = set({ preferWebViewRenderer() }, webView) { copy(preferWebViewRenderer = webView) }
    fun setFullScreenMode(enabled: Boolean) = set({ fullScreenMode() }, enabled) { copy(fullScreenMode = enabled) }
    fun setKeepScreenOn(enabled: Boolean) = set({ keepScreenOn() }, enabled) { copy(keepScreenOn = enabled) }
    fun setShowScrollPercentage(enabled: Boolean) = set({ showScrollPercentage() }, enabled) { copy(showScrollPercentage = enabled) }
    fun setShowBatteryAndTime(enabled: Boolean) = set({ showBatteryAndTime() }, enabled) { copy(showBatteryAndTime = enabled) }
    /**
     * No override edit is passed, so paragraph spacing is always written globally, even for a
     * source with an override.
     */
    fun setParagraphSpacing(spacing: Int) = set({ paragraphSpacing() }, spacing)
    fun setParagraphIndent(enabled: Boolean) = set({ forceParagraphIndent() }, enabled) { copy(forceParagraphIndent = enabled) }
    fun setVolumeButtonsScroll(enabled: Boolean) = set({ useVolumeButtons() }, enabled) { copy(useVolumeButtons = enabled) }
    fun setSwipeGestures(enabled: Boolean) = set({ swipeGestures() }, enabled) { copy(swipeGestures = enabled) }
    fun setPageReader(enabled: Boolean) = set({ pageReader() }, enabled) { copy(pageReader = enabled) }
    fun setTapToScroll(enabled: Boolean) = set({ tapToScroll() }, enabled) { copy(tapToScroll = enabled) }
    fun setAutoScroll(enabled: Boolean) {
        set({ autoScroll() }, enabled) { copy(autoScroll = enabled) }
        // Turning auto-scroll on also starts fetching the next chapter; turning it off fetches
        // nothing.
        if (enabled) requestAutoScrollNextChapterPrefetch()
    }

    /** Hands-free reading goes on into the next chapter, so that chapter is fetched ahead. */
    fun requestAutoScrollNextChapterPrefetch() {
        RequestAutoScrollNextChapterPrefetch(this).invoke()
    }
    fun setAutoScrollSpeed(interval: Int) = set({ autoScrollInterval() }, interval) { copy(autoScrollInterval = interval) }
    /**
     * Like paragraph spacing, text selection has no override edit and is written globally.
     */
    fun setTextSelectable(enabled: Boolean) = set({ textSelectionEnabled() }, enabled)
    fun setBionicReading(enabled: Boolean) = set({ bionicReading() }, enabled) { copy(bionicReading = enabled) }
    fun setCustomCss(css: String) = set({ customCSS() }, css) { copy(customCSS = css) }
    fun setCustomJs(js: String) = set({ customJS() }, js) { copy(customJS = js) }
    /**
     * Deleting the global preference returns it to its default; a source override's own CSS is
     * left unchanged.
     */
    fun resetCustomCss() = novelReaderPreferences.customCSS().delete()
    fun resetCustomJs() = novelReaderPreferences.customJS().delete()
    fun setTranslationSourceLanguage(lang: String) = set({ googleTranslationSourceLang() }, lang) { copy(googleTranslationSourceLang = lang) }
    fun setTranslationTargetLanguage(lang: String) = set({ googleTranslationTargetLang() }, lang) { copy(googleTranslationTargetLang = lang) }
    /**
     * Pausing only changes the state for this session; no preference is written.
     */
    fun setAutoScrollPaused(paused: Boolean) = updateSuccess { it.copy(autoScrollPaused = paused) }
    /**
     * The scale is clamped to 0.5..3, so 4 becomes 3 and 0.2 becomes 0.5; like the filters below,
     * it lives only in the state.
     */
    fun setReaderTextScale(scale: Float) = updateSuccess { it.copy(textScale = scale.coerceIn(0.5f, 3f)) }

    // Display filters (this session only)

    fun setBrightness(value: Float) = updateSuccess { it.copy(brightness = value.coerceIn(-1f, 1f)) }
    fun setCustomBrightness(enabled: Boolean) = updateSuccess { it.copy(customBrightness = enabled) }
    fun setColorFilter(enabled: Boolean) = updateSuccess { it.copy(colorFilter = enabled) }
    fun setColorFilterValue(value: Int) = updateSuccess { it.copy(colorFilterValue = value) }
    fun setGrayscale(enabled: Boolean) = updateSuccess { it.copy(grayscale = enabled) }
    /**
     * Returns brightness to 0 and switches the custom value off, leaving the colour filter and
     * grayscale as they are.
     */
    fun resetBrightness() = updateSuccess { it.copy(brightness = 0f, customBrightness = false) }
    fun resetColorFilter() = updateSuccess { it.copy(colorFilter = false, colorFilterValue = 0) }
    fun resetDisplaySettings() =
        updateSuccess { it.copy(brightness = 0f, customBrightness = false, colorFilter = false, colorFilterValue = 0, grayscale = false) }

    // Translation (Google Translate, the reader's source and target languages)

    internal val googleTranslationService by lazy { GoogleTranslationService(Injekt.get<NetworkHelper>().client) }
    /**
     * Holds one index-keyed translation map for each engine key, "google" and "gemini";
     * updateContent reads both when it rebuilds the page.
     */
    internal val translationHolder = NovelReaderTranslationHolder {}
    /**
     * A session cache keyed by chapter id and language pair, so repeating a translation makes no
     * request.
     */
    internal val googleSessionCache = GoogleTranslationSessionCache()
    internal var googleTranslationJob: Job? = null
    /**
     * These fields mirror the Google dialog, and updateContent copies them into the Success state.
     */
    internal var isGoogleTranslating = false
    internal var isGoogleTranslationVisible = false
    internal var hasGoogleTranslationCache = false
    internal var googleTranslationProgress = 0
    internal var translationPhase = TranslationPhase.IDLE
    internal var googleLogs: List<String> = emptyList()

    internal fun addGoogleLog(message: String) {
        // Keeps only the newest MAX_TRANSLATION_LOGS messages; adding the 201st drops the oldest.
        googleLogs = (googleLogs + message).takeLast(MAX_TRANSLATION_LOGS)
    }

    /**
     * Translates the chapter's text blocks with the reader's Google languages; a translation of
     * this chapter and language pair made earlier in this session is shown again without a request.
     */
    fun startGoogleTranslation() {
        val state = success ?: return
        val chapter = currentChapter ?: return
        // A second start while a translation runs is ignored.
        if (isGoogleTranslating) return
        val settings = state.readerSettings
        // A blank source language is sent as "auto"; the target language is used as stored.
        val params = GoogleTranslationParams(
            sourceLanguage = settings.googleTranslationSourceLang.ifBlank { "auto" },
            targetLanguage = settings.googleTranslationTargetLang,
        )
        val cached = googleSessionCache.get(chapter.id, params.sourceLang, params.targetLang)
        // An empty cached result is stored but counts as no cache, so nothing is shown for it.
        if (cached != null) {
            translationHolder.put("google", cached)
            hasGoogleTranslationCache = cached.isNotEmpty()
            isGoogleTranslationVisible = cached.isNotEmpty()
            updateContent(settings)
            return
        }
        isGoogleTranslating = true
        googleTranslationProgress = 0
        val onPhase = GoogleTranslationProgressCallback(this, settings)
        // PREPARING is reported before the coroutine launches, so the dialog changes at once;
        // TRANSLATING is reported from inside the coroutine.
        onPhase(TranslationPhase.PREPARING, 0)
        googleTranslationJob = screenModelScope.launch {
            onPhase(TranslationPhase.TRANSLATING, 0)
            // The text blocks come from the state captured at the start, so their indices belong
            // to the chapter the translation began on.
            runGoogleTranslation(state.textBlocks, params, settings)
        }
    }

    /** Rebuilds the page's text from the stored translation and the translation flags. */
    internal fun updateContent(settings: NovelReaderSettings) {
        val google = translationHolder.map("google")
        val gemini = translationHolder.map("gemini")
        updateSuccess {
            it.copy(
                readerSettings = settings,
                // The AI translation, when shown, takes precedence over Google's.
                translatedBlocks = when {
                    // Untranslated indices keep the original text; for example, blocks [A, B, C]
                    // with the map {0: a, 2: c} become [a, B, c].
                    isGeminiTranslationVisible && gemini.isNotEmpty() -> it.textBlocks.mapIndexed { index, text -> gemini[index] ?: text }
                    isGoogleTranslationVisible && google.isNotEmpty() -> it.textBlocks.mapIndexed { index, text -> google[index] ?: text }
                    else -> null
                },
                googleTranslation = GoogleTranslation(
                    isTranslating = isGoogleTranslating,
                    progress = googleTranslationProgress,
                    phase = translationPhase,
                    isVisible = isGoogleTranslationVisible,
                    hasCache = hasGoogleTranslationCache,
                    logs = googleLogs,
                ),
                geminiTranslation = GoogleTranslation(
                    isTranslating = isGeminiTranslating,
                    progress = geminiTranslationProgress,
                    isVisible = isGeminiTranslationVisible,
                    hasCache = hasGeminiTranslationCache,
                    logs = geminiLogs,
                ),
                aiProvider = aiProviderUi(settings.translationProvider),
            )
        }
    }

    // AI translation (the reader's provider, through the background translation queue)

    internal val translationQueueManager: TranslationQueueManager by lazy { Injekt.get() }
    internal var geminiTranslationJob: Job? = null
    /**
     * These fields mirror the AI translation dialog, and updateContent copies them into the state
     * like the Google ones.
     */
    internal var isGeminiTranslating = false
    internal var isGeminiTranslationVisible = false
    internal var hasGeminiTranslationCache = false
    internal var geminiTranslationProgress = 0
    internal var geminiLogs: List<String> = emptyList()

    internal fun refreshGeminiUiState() {
        // Does nothing while the state is not Success, since there are no settings to rebuild
        // with.
        success?.readerSettings?.let(::updateContent)
    }

    fun showGeminiTranslationDialog() = updateSuccess { it.copy(showGeminiTranslationDialog = true) }

    fun hideGeminiTranslationDialog() = updateSuccess { it.copy(showGeminiTranslationDialog = false) }

    /** Shows the cached translation of [chapterId] when it was made with the current setup. */
    internal fun restoreGeminiTranslationFromCache(chapterId: Long, settings: NovelReaderSettings) {
        // A restore for a chapter that is no longer open is dropped, so a late call cannot show
        // another chapter's translation.
        if (chapterId != currentChapter?.id) return
        // has checks the cached entry against the requirements derived from the current settings;
        // only then does get read the entry.
        if (!NovelReaderTranslationDiskCacheStore.has(chapterId, settings.toTranslationCacheRequirements())) return
        val entry = NovelReaderTranslationDiskCacheStore.get(chapterId) ?: return
        translationHolder.put("gemini", entry.translatedByIndex)
        // Visibility follows presence, so an empty cached entry stays hidden.
        hasGeminiTranslationCache = entry.translatedByIndex.isNotEmpty()
        isGeminiTranslationVisible = hasGeminiTranslationCache
        updateContent(settings)
    }

    /**
     * Translates the open chapter with the reader's AI provider: a cached translation made with
     * the same setup is shown again, else the chapter is queued for the translation job.
     */
    fun startGeminiTranslation() {
        val state = success ?: return
        val chapter = currentChapter ?: return
        if (isGeminiTranslating) return
        // With caching enabled, a matching cached translation ends the start here; with caching
        // disabled a new translation is always requested.
        if (!state.readerSettings.geminiDisableCache) {
            restoreGeminiTranslationFromCache(chapter.id, state.readerSettings)
            if (hasGeminiTranslationCache) return
        }
        isGeminiTranslating = true
        geminiTranslationProgress = 0
        addAiTranslationLog("Translating ${chapter.name} with ${state.readerSettings.translationProvider.name}")
        startGeminiTranslation(chapter, state)
    }

    fun stopGeminiTranslation() {
        val chapter = currentChapter ?: return
        // The flags are reset before the stop request runs, so the dialog shows idle at once.
        isGeminiTranslating = false
        geminiTranslationProgress = 0
        refreshGeminiUiState()
        // The stop request runs in its own coroutine, and its Job replaces geminiTranslationJob.
        geminiTranslationJob = screenModelScope.launch { stopGeminiTranslation(chapter) }
    }

    fun setTranslationProvider(provider: NovelTranslationProvider) = TranslationProviderSetter(this).invoke(provider)
    /**
     * There is no override edit, so this switch is always written globally.
     */
    fun setGeminiEnabled(enabled: Boolean) = set({ geminiEnabled() }, enabled)

    /** Sets the API key of the selected provider. */
    fun setTranslationApiKey(value: String) = when (success?.readerSettings?.translationProvider) {
        NovelTranslationProvider.OPENROUTER -> { OpenRouterApiKeySetter(this).invoke(value); Unit }
        NovelTranslationProvider.DEEPSEEK -> { DeepSeekApiKeySetter(this).invoke(value); Unit }
        NovelTranslationProvider.MISTRAL -> NovelReaderScreenSetMistralApiKey(this).invoke(value)
        NovelTranslationProvider.NVIDIA -> NovelReaderScreenSetNvidiaApiKey(this).invoke(value)
        NovelTranslationProvider.OLLAMA_CLOUD -> NovelReaderScreenSetOllamaCloudApiKey(this).invoke(value)
        else -> setGeminiApiKey(value)
    }

    /** Sets the model of the selected provider. */
    fun setTranslationModel(value: String) = when (success?.readerSettings?.translationProvider) {
        NovelTranslationProvider.OPENROUTER -> { OpenRouterModelSetter(this).invoke(value); Unit }
        NovelTranslationProvider.DEEPSEEK -> { DeepSeekModelSetter(this).invoke(value); Unit }
        NovelTranslationProvider.MISTRAL -> NovelReaderScreenSetMistralModel(this).invoke(value)
        NovelTranslationProvider.NVIDIA -> NovelReaderScreenSetNvidiaModel(this).invoke(value)
        NovelTranslationProvider.OLLAMA_CLOUD -> NovelReaderScreenSetOllamaCloudModel(this).invoke(value)
        else -> setGeminiModel(value)
    }

    /** Sets the base URL of the selected provider (Gemini has none). */
    fun setTranslationBaseUrl(value: String) {
        // Before a chapter loads the provider is null, so the else branch sets nothing.
        when (success?.readerSettings?.translationProvider) {
            NovelTranslationProvider.OPENROUTER -> OpenRouterBaseUrlSetter(this).invoke(value)
            NovelTranslationProvider.DEEPSEEK -> DeepSeekBaseUrlSetter(this).invoke(value)
            NovelTranslationProvider.MISTRAL -> MistralBaseUrlSetter(this).invoke(value)
            NovelTranslationProvider.NVIDIA -> NovelReaderScreenSetNvidiaBaseUrl(this).invoke(value)
            NovelTranslationProvider.OLLAMA_CLOUD -> NovelReaderScreenSetOllamaCloudBaseUrl(this).invoke(value)
            else -> Unit
        }
    }

    // The providers' model lists and connection tests (the AI translator dialog)

    internal val translator = NovelReaderAiTranslator()
    /**
     * These services are resolved lazily, on the first model refresh or use.
     */
    internal val openRouterModelsService: OpenRouterTranslationService by lazy { Injekt.get() }
    internal val deepSeekModelsService: DeepSeekTranslationService by lazy { Injekt.get() }
    internal val mistralModelsService: MistralTranslationService by lazy { Injekt.get() }
    /**
     * The NVIDIA model service is built here from the shared OkHttp client and one more dependency
     * from Injekt, not taken from Injekt itself.
     */
    internal val nvidiaModelsService by lazy { NvidiaModelsService(Injekt.get<NetworkHelper>().client, Injekt.get()) }
    internal val ollamaCloudModelsService: OllamaCloudTranslationService by lazy { Injekt.get() }

    /**
     * Each provider has its own model ids and loading flag, so aiProviderUi can show the selected
     * provider's own list.
     */
    internal var openRouterModelIds: List<String> = emptyList()
    internal var deepSeekModelIds: List<String> = emptyList()
    internal var mistralModelIds: List<String> = emptyList()
    internal var nvidiaModelIds: List<String> = emptyList()
    internal var ollamaCloudModelIds: List<String> = emptyList()
    internal var isOpenRouterModelsLoading = false
    internal var isDeepSeekModelsLoading = false
    internal var isMistralModelsLoading = false
    internal var isNvidiaModelsLoading = false
    internal var isOllamaCloudModelsLoading = false

    /**
     * Each provider has its own testing flag, status and message; setProviderApiTestState writes
     * the status and message, and runConnectionTest's done callback clears the flag.
     */
    internal var isTestingOpenRouterConnection = false
    internal var isTestingDeepSeekConnection = false
    internal var isTestingMistralConnection = false
    internal var isTestingNvidiaConnection = false
    internal var isTestingOllamaCloudConnection = false
    internal var openRouterApiTestStatus = ProviderApiTestStatus.Idle
    internal var openRouterApiTestMessage: String? = null
    internal var deepSeekApiTestStatus = ProviderApiTestStatus.Idle
    internal var deepSeekApiTestMessage: String? = null
    internal var mistralApiTestStatus = ProviderApiTestStatus.Idle
    internal var mistralApiTestMessage: String? = null
    internal var nvidiaApiTestStatus = ProviderApiTestStatus.Idle
    internal var nvidiaApiTestMessage: String? = null
    internal var ollamaCloudApiTestStatus = ProviderApiTestStatus.Idle
    internal var ollamaCloudApiTestMessage: String? = null

    /**
     * Picks the selected provider's fields for the dialog; Gemini and any unlisted provider get an
     * empty AiProviderUi.
     */
    private fun aiProviderUi(provider: NovelTranslationProvider): AiProviderUi = when (provider) {
        NovelTranslationProvider.OPENROUTER ->
            AiProviderUi(openRouterModelIds, isOpenRouterModelsLoading, openRouterApiTestStatus, openRouterApiTestMessage)
        NovelTranslationProvider.DEEPSEEK ->
            AiProviderUi(deepSeekModelIds, isDeepSeekModelsLoading, deepSeekApiTestStatus, deepSeekApiTestMessage)
        NovelTranslationProvider.MISTRAL ->
            AiProviderUi(mistralModelIds, isMistralModelsLoading, mistralApiTestStatus, mistralApiTestMessage)
        NovelTranslationProvider.NVIDIA ->
            AiProviderUi(nvidiaModelIds, isNvidiaModelsLoading, nvidiaApiTestStatus, nvidiaApiTestMessage)
        NovelTranslationProvider.OLLAMA_CLOUD ->
            AiProviderUi(ollamaCloudModelIds, isOllamaCloudModelsLoading, ollamaCloudApiTestStatus, ollamaCloudApiTestMessage)
        else -> AiProviderUi()
    }

    /**
     * Only sets fields; the caller publishes them with updateContent afterwards.
     */
    internal fun setProviderApiTestState(provider: NovelTranslationProvider, status: ProviderApiTestStatus, details: String?) {
        when (provider) {
            NovelTranslationProvider.OPENROUTER -> { openRouterApiTestStatus = status; openRouterApiTestMessage = details }
            NovelTranslationProvider.DEEPSEEK -> { deepSeekApiTestStatus = status; deepSeekApiTestMessage = details }
            NovelTranslationProvider.MISTRAL -> { mistralApiTestStatus = status; mistralApiTestMessage = details }
            NovelTranslationProvider.NVIDIA -> { nvidiaApiTestStatus = status; nvidiaApiTestMessage = details }
            NovelTranslationProvider.OLLAMA_CLOUD -> { ollamaCloudApiTestStatus = status; ollamaCloudApiTestMessage = details }
            else -> Unit
        }
    }

    /**
     * An instance entry point for the action classes; the rule itself is in the companion.
     */
    internal fun hasConfiguredTranslationProvider(settings: NovelReaderSettings): Boolean =
        Companion.hasConfiguredTranslationProvider(settings)

    /**
     * Does nothing before a chapter loads, since load needs the settings. The loading flag is
     * published before the load starts, so the dialog sees it while the request runs.
     */
    private fun refreshModels(setLoading: () -> Unit, load: suspend (NovelReaderSettings) -> Unit) {
        val settings = success?.readerSettings ?: return
        setLoading()
        updateContent(settings)
        screenModelScope.launch { load(settings) }
    }

    /**
     * Each refresh sets its own provider's flag; the matching refresh*Models(settings) performs
     * the request.
     */
    fun refreshOpenRouterModels() = refreshModels({ isOpenRouterModelsLoading = true }) { refreshOpenRouterModels(it) }
    fun refreshDeepSeekModels() = refreshModels({ isDeepSeekModelsLoading = true }) { refreshDeepSeekModels(it) }
    fun refreshMistralModels() = refreshModels({ isMistralModelsLoading = true }) { refreshMistralModels(it) }
    fun refreshNvidiaModels() = refreshModels({ isNvidiaModelsLoading = true }) { refreshNvidiaModels(it) }
    fun refreshOllamaCloudModels() = refreshModels({ isOllamaCloudModelsLoading = true }) { refreshOllamaCloudModels(it) }

    /** Reloads the model list of the selected provider. */
    fun refreshTranslationModels() {
        when (success?.readerSettings?.translationProvider) {
            NovelTranslationProvider.OPENROUTER -> OpenRouterModelsRefresher(this).invoke()
            NovelTranslationProvider.DEEPSEEK -> DeepSeekModelsRefresher(this).invoke()
            NovelTranslationProvider.MISTRAL -> NovelReaderScreenRefreshMistralModels(this).invoke()
            NovelTranslationProvider.NVIDIA -> NovelReaderScreenRefreshNvidiaModels(this).invoke()
            NovelTranslationProvider.OLLAMA_CLOUD -> NovelReaderScreenRefreshOllamaCloudModels(this).invoke()
            else -> Unit
        }
    }

    /** Tests the connection of the selected provider. */
    fun testTranslationConnection() {
        when (success?.readerSettings?.translationProvider) {
            NovelTranslationProvider.OPENROUTER -> OpenRouterConnectionTester(this).invoke()
            NovelTranslationProvider.DEEPSEEK -> DeepSeekConnectionTester(this).invoke()
            NovelTranslationProvider.MISTRAL -> NovelReaderScreenTestMistralConnection(this).invoke()
            NovelTranslationProvider.NVIDIA -> NovelReaderScreenTestNvidiaConnection(this).invoke()
            NovelTranslationProvider.OLLAMA_CLOUD -> TestOllamaCloudConnectionAction(this).invoke()
            else -> Unit
        }
    }

    /**
     * The model id is trimmed before the ping; the base URL and key are passed as stored.
     */
    internal suspend fun testOpenRouterConnectionBody(settings: NovelReaderSettings) =
        runConnectionTest(NovelTranslationProvider.OPENROUTER, "OpenRouter", settings, { isTestingOpenRouterConnection = false }) {
            translator.pingOpenRouter(settings.openRouterBaseUrl, settings.openRouterApiKey, settings.openRouterModel.trim())
        }

    internal suspend fun testDeepSeekConnectionBody(settings: NovelReaderSettings) =
        runConnectionTest(NovelTranslationProvider.DEEPSEEK, "DeepSeek", settings, { isTestingDeepSeekConnection = false }) {
            translator.pingDeepSeek(settings.deepSeekBaseUrl, settings.deepSeekApiKey, settings.deepSeekModel.trim())
        }

    internal suspend fun testOllamaCloudConnectionBody(settings: NovelReaderSettings) =
        runConnectionTest(NovelTranslationProvider.OLLAMA_CLOUD, "Ollama Cloud", settings, { isTestingOllamaCloudConnection = false }) {
            translator.pingOllamaCloud(settings.ollamaCloudBaseUrl, settings.ollamaCloudApiKey, settings.ollamaCloudModel.trim())
        }

    /** Pings the provider (retried on rate limits and server errors) and publishes the outcome. */
    private suspend fun runConnectionTest(
        provider: NovelTranslationProvider,
        label: String,
        settings: NovelReaderSettings,
        done: () -> Unit,
        ping: suspend () -> Unit,
    ) {
        try {
            // Any exception that leaves withRetry, including the ping's IllegalStateException for
            // an empty answer, is caught below and becomes the Error status.
            withRetry(block = { ping() }, baseDelayMs = 1_000) { attempt, error, delayMs ->
                addAiTranslationLog("?? $label ping retry $attempt/3: ${error.message} (waiting ${delayMs / 1000}s)")
            }
            addAiTranslationLog("? $label ping success")
            setProviderApiTestState(provider, ProviderApiTestStatus.Success, null)
        } catch (error: Throwable) {
            addAiTranslationLog("? $label ping error: ${error.message.orEmpty()}")
            setProviderApiTestState(provider, ProviderApiTestStatus.Error, error.message.orEmpty())
        } finally {
            // done clears the provider's testing flag on success and on failure, before the state
            // is published again.
            done()
        }
        // Publishes the new status and message to the dialog.
        updateContent(settings)
    }

    fun showGoogleTranslationDialog() = updateSuccess { it.copy(showGoogleTranslationDialog = true) }

    fun hideGoogleTranslationDialog() = updateSuccess { it.copy(showGoogleTranslationDialog = false) }

    fun translateChapter() = startGoogleTranslation()

    fun clearTranslation() = ClearGoogleTranslationAction(this).invoke()

    // Selected text

    fun onTextSelected(text: String) = updateSuccess { it.copy(selectedText = text.takeIf(String::isNotBlank)) }

    fun clearTextSelection() = updateSuccess { it.copy(selectedText = null) }

    fun copyText(text: String) {
        val clipboard = application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is the chapter name, or empty before a chapter loads.
        clipboard.setPrimaryClip(ClipData.newPlainText(currentChapter?.name.orEmpty(), text))
    }

    fun shareText(text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // The chooser lets the user pick the app to share with; NEW_TASK is needed because the
        // context is the application.
        application.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun searchText(text: String) {
        // "query" is the value of SearchManager.QUERY, the extra that ACTION_WEB_SEARCH reads.
        val search = Intent(Intent.ACTION_WEB_SEARCH).putExtra("query", text)
        application.startActivity(search.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    // Selected-text tools: translate a selection, look a word up, speak it

    internal val selectedTextTranslationProvider = NovelSelectedTextTranslationProvider()
    internal val novelDictionaryProvider = NovelDictionaryProvider()
    /**
     * Session caches for the selection tools; the lookups below read them while synchronized on
     * their entries map.
     */
    internal val selectedTextTranslationSessionCache =
        NovelSelectedTextSessionCache<NovelSelectedTextTranslationCacheKey, NovelSelectedTextTranslationResult>()
    internal val novelDictionarySessionCache = NovelSelectedTextSessionCache<NovelDictionaryCacheKey, NovelDictionaryResult>()
    internal var selectedTextTranslationSelection: NovelSelectedTextSelection? = null
    internal var selectedTextTranslationUiState: NovelSelectedTextTranslationUiState = NovelSelectedTextTranslationUiState.Idle
    internal var novelDictionaryUiState: NovelDictionaryUiState = NovelDictionaryUiState.Idle
    internal var selectedTextTranslationJob: Job? = null
    internal var novelDictionaryJob: Job? = null
    /**
     * A separate TextToSpeech for the dictionary tool, shut down in onDispose.
     */
    internal var dictionaryTts: TextToSpeech? = null
    /**
     * Incremented for every selection, so two selections of the same text are still distinct
     * objects with different ids.
     */
    private var selectionSessionId = 0L

    /** A new selection of [text] in the page; [action] starts its request at once. */
    fun selectText(text: String, action: SelectedTextAction? = null) {
        // The stored text is trimmed, so the cache keys below never differ only by surrounding
        // whitespace.
        UpdateSelectedTextSelectionReference(this)(NovelSelectedTextSelection(++selectionSessionId, text.trim(), action))
    }

    internal fun refreshSelectedTextTranslationUi() = updateSuccess {
        it.copy(
            selectedTextSelection = selectedTextTranslationSelection,
            selectedTextTranslationUiState = selectedTextTranslationUiState,
            novelDictionaryUiState = novelDictionaryUiState,
        )
    }

    internal fun clearSelectedTextTranslationSelection(resetUiState: Boolean) {
        // Both pending requests are cancelled before the selection is cleared. With resetUiState
        // false the last results stay in the state.
        selectedTextTranslationJob?.cancel()
        selectedTextTranslationJob = null
        novelDictionaryJob?.cancel()
        novelDictionaryJob = null
        selectedTextTranslationSelection = null
        if (resetUiState) {
            selectedTextTranslationUiState = NovelSelectedTextTranslationUiState.Idle
            novelDictionaryUiState = NovelDictionaryUiState.Idle
        }
        refreshSelectedTextTranslationUi()
    }

    /** Translates the selection with the chosen provider; an answer given before is reused. */
    fun translateSelectedText() {
        val selection = selectedTextTranslationSelection ?: return
        val settings = success?.readerSettings ?: return
        val provider = novelReaderPreferences.selectedTextTranslationProvider().get()
        val target = settings.selectedTextTranslationTargetLanguage
        // The key is the exact selected text, the target trimmed and lowercased, and the provider
        // name; for example, the targets " DE " and "de" share one entry.
        val cacheKey = NovelSelectedTextTranslationCacheKey(selection.text, target.trim().lowercase(), provider.name)
        val cached = synchronized(selectedTextTranslationSessionCache.entries) {
            selectedTextTranslationSessionCache.entries[cacheKey]
        }
        // The previous request is cancelled in both branches, so an older answer cannot replace
        // this one.
        selectedTextTranslationJob?.cancel()
        if (cached != null) {
            selectedTextTranslationUiState = NovelSelectedTextTranslationUiState.Result(selection, cached)
            refreshSelectedTextTranslationUi()
            return
        }
        selectedTextTranslationUiState = NovelSelectedTextTranslationUiState.Translating(selection)
        refreshSelectedTextTranslationUi()
        val request = NovelSelectedTextTranslationRequest(selection.text, target, provider, settings)
        selectedTextTranslationJob = screenModelScope.launch { runTranslateSelectedText(request, selection, cacheKey) }
    }

    /** Looks the selection up in the dictionary, in the language its script and the source give. */
    fun lookupSelectedTextDefinition() {
        val selection = selectedTextTranslationSelection ?: return
        val settings = success?.readerSettings ?: return
        // The source's language is only a hint for detection; when nothing is detected the word is
        // looked up as English.
        val sourceLang = currentNovel?.let { sourceManager.get(it.source) }?.lang
        val wordLang = detectNovelTextLanguage(selection.text, sourceLang) ?: "en"
        val target = settings.novelDictionaryTargetLanguage
        // The word is lowercased in the key, so "Apple" and "apple" share a cached definition.
        val cacheKey = NovelDictionaryCacheKey(selection.text.lowercase(), wordLang, target)
        val cached = synchronized(novelDictionarySessionCache.entries) { novelDictionarySessionCache.entries[cacheKey] }
        novelDictionaryJob?.cancel()
        if (cached != null) {
            novelDictionaryUiState = NovelDictionaryUiState.Result(selection, cached)
            refreshSelectedTextTranslationUi()
            return
        }
        novelDictionaryUiState = NovelDictionaryUiState.Looking(selection)
        refreshSelectedTextTranslationUi()
        novelDictionaryJob = screenModelScope.launch {
            lookupSelectedTextDefinition(selection.text, wordLang, target, selection, cacheKey)
        }
    }

    // Read-aloud

    /** Creates the TTS session of this chapter; the screen releases it with [detachTtsSession]. */
    fun attachTtsSession(context: Context): NovelTtsSession {
        // One session per model: a second attach returns the existing session unchanged.
        ttsSession?.let { return it }
        val settings = success?.readerSettings
        // The engine package comes from the settings, or is empty before a chapter loads.
        val session = NovelTtsSession(
            engine = AndroidNovelTtsPlatformEngine(context, settings?.ttsEnginePackage.orEmpty()),
            onUiStateChange = { playback, index ->
                updateSuccess { it.copy(ttsUiState = it.ttsUiState.copy(playbackState = playback, activeBlockIndex = index)) }
                ttsPlaybackState.value = playback
                // Read-aloud that ended or was stopped gives the audio focus back.
                if (playback == NovelTtsPlaybackState.Stopped) ttsAudioFocusManager.abandonPlaybackFocus()
                NovelTtsService.foregroundState.value = success?.takeIf { playback != NovelTtsPlaybackState.Stopped }?.let {
                    // The foreground notification state is null while stopped; otherwise it
                    // carries the title, the chapter and whether playback is running.
                    NovelTtsForegroundNotificationState(it.novel.title, it.chapter.name, playback == NovelTtsPlaybackState.Playing)
                }
            },
            onFinished = {
                // Read-aloud goes on with the next chapter when the setting asks for it.
                if (success?.readerSettings?.ttsAutoAdvanceChapter == true && success?.nextChapterId != null) {
                    // The flag is set before navigating, so loadChapter starts read-aloud once the
                    // new chapter is in.
                    continueTtsAfterLoad = true
                    openNextChapter()
                }
            },
        )
        ttsSession = session
        // Registers this reader as the notification's controller; releaseTtsNotification clears it
        // only while it is still this one.
        NovelTtsService.controller = ttsSessionController
        return session
    }

    fun detachTtsSession(session: NovelTtsSession) {
        // The given session is always released, but the field is cleared only when it is the
        // current session.
        session.release()
        if (ttsSession === session) ttsSession = null
        releaseTtsNotification()
    }

    /** The read-aloud notification's controls: this reader's session, one block back or on. */
    private val ttsPlaybackState = MutableStateFlow<NovelTtsPlaybackState>(NovelTtsPlaybackState.Stopped)
    internal val ttsSessionController = object : NovelTtsPlaybackController {
        override val state = ttsPlaybackState.asStateFlow()
        override suspend fun pause() = pauseTts()
        override suspend fun resume() = resumeTts()
        override suspend fun stop() = stopTtsPlayback()
        // Seeks relative to the session's current block; bounds are handled by the session's
        // seekTo.
        override suspend fun skipPrevious() {
            ttsSession?.let { it.seekTo(it.currentIndex - 1) }
        }
        override suspend fun skipNext() {
            ttsSession?.let { it.seekTo(it.currentIndex + 1) }
        }
    }

    /** Pauses read-aloud when another app takes the audio focus ([pauseTtsForAudioFocus]). */
    internal val ttsAudioFocusManager: NovelTtsAudioFocusController =
        AndroidNovelTtsAudioFocusController(application) { screenModelScope.launch { pauseTtsForAudioFocus() } }

    private fun releaseTtsNotification() {
        // Another reader may have registered since; its controller and notification are left
        // alone.
        if (NovelTtsService.controller !== ttsSessionController) return
        NovelTtsService.controller = null
        NovelTtsService.foregroundState.value = null
    }

    /** Starts reading at the block the reader shows (or the start). */
    fun startTts() {
        val state = success ?: return
        val session = ttsSession ?: attachTtsSession(application)
        val settings = state.readerSettings
        screenModelScope.launch {
            // Setup failures go into ttsUiState.errorMessage and end the start there.
            val started = runCatching {
                session.initialize(settings.ttsLocaleTag, settings.ttsSpeechRate, settings.ttsPitch, settings.ttsVoiceId)
            }
            started.onFailure { e ->
                updateSuccess { it.copy(ttsUiState = it.ttsUiState.copy(errorMessage = e.message)) }
                return@launch
            }
            // Nothing is read while another app holds the audio focus.
            if (!ttsAudioFocusManager.requestPlaybackFocus()) return@launch
            val blocks = ttsBlocks(state)
            // An unread chapter starts at its saved block and a read one at 0, as in loadChapter;
            // for example, unread at 7 starts at 7, while read at 7 starts at 0.
            val start = currentChapter?.lastPageRead?.toInt()?.takeIf { !state.chapter.read } ?: 0
            session.play(blocks, start)
        }
    }

    /** One segment per block the page shows (an image's is blank), so that indices match the page's. */
    private fun ttsBlocks(state: State.Success): List<String> {
        // Translated text is read only when a translation is shown and the setting prefers it;
        // otherwise the original text is read.
        val texts = state.translatedBlocks?.let { if (state.readerSettings.ttsPreferTranslatedText) it else state.textBlocks }
            ?: state.textBlocks
        // textIndex walks the text list while map walks the content blocks, so [Text A, Image,
        // Text B] gives ["A", "", "B"].
        var textIndex = 0
        val blocks = state.contentBlocks.map { block ->
            if (block is ContentBlock.Text) texts.getOrNull(textIndex++) ?: block.text else ""
        }
        return blocks
    }

    fun pauseTts() {
        ttsSession?.pause()
    }

    fun resumeTts() {
        // Resumes only from Paused, and only once audio focus is granted again.
        ttsSession?.takeIf { it.playbackState == NovelTtsPlaybackState.Paused && ttsAudioFocusManager.requestPlaybackFocus() }?.resume()
    }

    fun seekTtsToParagraph(index: Int) {
        ttsSession?.seekTo(index)
    }

    internal fun stopTtsPlayback() {
        // Stopping also cancels any running sleep timer.
        cancelTtsSleepTimer()
        ttsSession?.stop()
    }

    fun setTtsVoice(voice: String) = setTtsVoiceSettings { set({ ttsVoiceId() }, voice) { copy(ttsVoiceId = voice) } }
    /**
     * Rate and pitch are clamped to 0.1..4, so 5 is stored as 4.
     */
    fun setTtsSpeechRate(rate: Float) = setTtsVoiceSettings { rate.coerceIn(0.1f, 4f).let { v -> set({ ttsSpeechRate() }, v) { copy(ttsSpeechRate = v) } } }
    fun setTtsPitch(pitch: Float) = setTtsVoiceSettings { pitch.coerceIn(0.1f, 4f).let { v -> set({ ttsPitch() }, v) { copy(ttsPitch = v) } } }

    fun resetTtsSettings() = setTtsVoiceSettings {
        novelReaderPreferences.ttsVoiceId().delete()
        novelReaderPreferences.ttsSpeechRate().delete()
        novelReaderPreferences.ttsPitch().delete()
    }

    /**
     * After the change, the running session takes the resolved values (override over global), or
     * the global ones before a novel is known.
     */
    private inline fun setTtsVoiceSettings(change: () -> Unit) {
        change()
        val resolved = currentNovel?.let { novelReaderPreferences.resolveSettings(it.source) }
        if (resolved != null) {
            ttsSession?.updateVoice(resolved.ttsSpeechRate, resolved.ttsPitch, resolved.ttsVoiceId)
        } else {
            ttsSession?.updateVoice(novelReaderPreferences.ttsSpeechRate().get(), novelReaderPreferences.ttsPitch().get(), novelReaderPreferences.ttsVoiceId().get())
        }
    }

    /** Speaks the chapter title with the current voice. */
    fun previewTtsVoice() {
        val state = success ?: return
        // Reuses or creates the reading session and speaks only the chapter name; any failure is
        // ignored.
        val session = ttsSession ?: attachTtsSession(application)
        val settings = state.readerSettings
        screenModelScope.launch {
            runCatching {
                session.initialize(settings.ttsLocaleTag, settings.ttsSpeechRate, settings.ttsPitch, settings.ttsVoiceId)
                session.play(listOf(state.chapter.name), 0)
            }
        }
    }

    fun setTtsHighlightParagraph(enabled: Boolean) =
        (if (enabled) NovelTtsHighlightMode.AUTO else NovelTtsHighlightMode.OFF).let { v -> set({ ttsHighlightMode() }, v) { copy(ttsHighlightMode = v) } }
    fun setTtsAutoAdvance(enabled: Boolean) = set({ ttsAutoAdvanceChapter() }, enabled) { copy(ttsAutoAdvanceChapter = enabled) }
    /**
     * Writes the ttsFollowAlong preference and override field.
     */
    fun setTtsSkipEmptyParagraphs(enabled: Boolean) = set({ ttsFollowAlong() }, enabled) { copy(ttsFollowAlong = enabled) }
    /**
     * At least one minute; with no override edit it is always written globally.
     */
    fun setTtsSleepTimerMinutes(minutes: Int) = set({ ttsSleepTimerMinutes() }, minutes.coerceAtLeast(1))
    fun setTtsSpeakChapterTitle(enabled: Boolean) = set({ ttsReadChapterTitle() }, enabled) { copy(ttsReadChapterTitle = enabled) }
    /**
     * Writes the ttsPauseOnManualNavigation preference and override field.
     */
    fun setTtsPauseBetweenParagraphs(enabled: Boolean) = set({ ttsPauseOnManualNavigation() }, enabled) { copy(ttsPauseOnManualNavigation = enabled) }

    /** Stops read-aloud after the chosen minutes. */
    fun startTtsSleepTimer() {
        val minutes = novelReaderPreferences.ttsSleepTimerMinutes().get()
        sleepTimerJob?.cancel()
        // The end time is for display; 15 minutes gives now plus 900_000 ms.
        val end = System.currentTimeMillis() + minutes * 60_000L
        updateSuccess { it.copy(ttsSleepTimerEndMs = end) }
        sleepTimerJob = screenModelScope.launch {
            // After the delay only the session stops; cancelTtsSleepTimer cancels this job before
            // it gets here.
            delay(minutes * 60_000L)
            ttsSession?.stop()
            updateSuccess { it.copy(ttsSleepTimerEndMs = null) }
        }
    }

    fun cancelTtsSleepTimer() {
        sleepTimerJob?.cancel()
        updateSuccess { it.copy(ttsSleepTimerEndMs = null) }
    }

    /**
     * Releases both speech engines, the audio focus and the notification controller, and sets the
     * shared incognito flag to false.
     */
    override fun onDispose() {
        dictionaryTts?.shutdown()
        dictionaryTts = null
        ttsSession?.release()
        ttsSession = null
        ttsAudioFocusManager.abandonPlaybackFocus()
        releaseTtsNotification()
        NovelReaderIncognitoState._active.value = false
        super.onDispose()
    }

    // Last, so that every member is set before the first chapter loads.
    init {
        // The first chapter load, launched once every member above has been set.
        screenModelScope.launch { loadChapter() }
        // Updates for other chapters are ignored; only the open chapter's updates reach
        // handleQueueProgress.
        screenModelScope.launch {
            translationQueueManager.progressUpdates.collect { update ->
                if (update.chapterId == currentChapter?.id) handleQueueProgress(update)
            }
        }
    }

    companion object {
        private const val MAX_TRANSLATION_LOGS = 200

        /** A provider can be used once its base URL (where it has one), API key and model are filled in. */
        fun hasConfiguredTranslationProvider(settings: NovelReaderSettings): Boolean {
            // Gemini, in the else branch, has no base URL, so only its key and model are checked.
            val fields = when (settings.translationProvider) {
                NovelTranslationProvider.OPENROUTER -> listOf(settings.openRouterBaseUrl, settings.openRouterApiKey, settings.openRouterModel)
                NovelTranslationProvider.DEEPSEEK -> listOf(settings.deepSeekBaseUrl, settings.deepSeekApiKey, settings.deepSeekModel)
                NovelTranslationProvider.MISTRAL -> listOf(settings.mistralBaseUrl, settings.mistralApiKey, settings.mistralModel)
                NovelTranslationProvider.NVIDIA -> listOf(settings.nvidiaBaseUrl, settings.nvidiaApiKey, settings.nvidiaModel)
                NovelTranslationProvider.OLLAMA_CLOUD -> listOf(settings.ollamaCloudBaseUrl, settings.ollamaCloudApiKey, settings.ollamaCloudModel)
                else -> listOf(settings.geminiApiKey, settings.geminiModel)
            }
            // Any blank field, for example a key of only spaces, leaves the provider unconfigured.
            return fields.all { it.isNotBlank() }
        }

        /** Text blocks (paragraphs, headings) and images of the chapter's HTML or plain text. */
        fun parseContentBlocks(content: String): List<ContentBlock> {
            // HTML is assumed as soon as any of these tags appears. The word boundary keeps "<pre"
            // from matching "<p", while "<p>" and "<p class" match.
            val looksLikeHtml = Regex("<(p|div|br|h[1-6]|img)\\b", RegexOption.IGNORE_CASE).containsMatchIn(content)
            if (!looksLikeHtml) {
                // Plain text is split with the same splitter that TranslationQueueRunner uses for
                // its chapter blocks.
                return TranslationQueueRunner.splitChapterBlocks(content).map { ContentBlock.Text(it) }
            }
            val body = Jsoup.parse(content).body()
            val elements = body.select("p, h1, h2, h3, h4, h5, h6, img")
            // HTML without any p or heading element also falls back to splitting the raw content,
            // for example text laid out only with div and br.
            if (elements.none { it.tagName() != "img" }) {
                return TranslationQueueRunner.splitChapterBlocks(content).map { ContentBlock.Text(it) }
            }
            return elements.mapNotNull { element ->
                if (element.tagName() == "img") {
                    // absUrl returns an empty string when the src cannot be resolved, since no
                    // base URI is given to the parser, so the raw src is kept instead; an empty
                    // src drops the image.
                    element.absUrl("src").ifBlank { element.attr("src") }.takeIf { it.isNotBlank() }?.let { ContentBlock.Image(it) }
                } else {
                    // Jsoup's text() joins the element's text with normalized whitespace;
                    // paragraphs left empty are dropped.
                    element.text().trim().takeIf { it.isNotEmpty() }?.let { ContentBlock.Text(it) }
                }
            }
        }
    }
}
