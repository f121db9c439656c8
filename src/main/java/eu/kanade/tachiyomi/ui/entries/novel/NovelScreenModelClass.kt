package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.novelsource.ConfigurableNovelSource
import eu.kanade.tachiyomi.extension.novel.runtime.hasVisiblePluginSettingsByDiscovery
import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.lifecycle.Lifecycle
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.entries.novel.interactor.UpdateNovel
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadManager
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueManager
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueState
import android.app.Application
import eu.kanade.tachiyomi.data.export.novel.NovelEpubExportOptions
import eu.kanade.tachiyomi.data.export.novel.NovelEpubExportProgress
import eu.kanade.tachiyomi.data.export.novel.NovelEpubExportResult
import eu.kanade.tachiyomi.data.export.novel.NovelEpubExporter
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheStore
import eu.kanade.tachiyomi.data.translation.TranslationQueueManager
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadManager
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.aniyomi.AYMR
import kotlinx.coroutines.delay
import logcat.LogPriority
import logcat.logcat
import eu.kanade.tachiyomi.novelsource.NovelSource
import java.time.Instant
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import eu.kanade.domain.entries.novel.interactor.GetNovelExcludedScanlators
import eu.kanade.domain.entries.novel.interactor.SetNovelExcludedScanlators
import kotlinx.coroutines.flow.update
import tachiyomi.core.common.preference.CheckboxState
import tachiyomi.core.common.preference.TriState
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.category.novel.interactor.SetNovelCategories
import tachiyomi.domain.category.novel.repository.NovelCategoryRepository
import tachiyomi.domain.entries.novel.interactor.GetNovelWithChapters
import tachiyomi.domain.entries.novel.interactor.SetNovelChapterFlags
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.service.getNovelChapterSort
import tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.source.novel.service.NovelSourceManager
import eu.kanade.domain.entries.novel.model.toSNovel
import eu.kanade.domain.items.novelchapter.model.sourceOrderUpdates
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.SuggestionState
import eu.kanade.tachiyomi.data.suggestions.SuggestionTitleResolver
import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import eu.kanade.tachiyomi.data.suggestions.util.dedupeByCleanTitle
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job

/**
 * The novel title screen's model: the novel and its chapters from the library database, kept in
 * sync with it, the chapter selection, the filter/sort flags, library membership and the chapter
 * downloads. Chapter text comes from the novel's source.
 */
class NovelScreenModel(
    val lifecycle: Lifecycle,
    val novelId: Long,
    val getNovelWithChapters: GetNovelWithChapters = Injekt.get(),
    val updateNovel: UpdateNovel = Injekt.get(),
    val novelChapterRepository: NovelChapterRepository = Injekt.get(),
    val novelHistoryRepository: NovelHistoryRepository = Injekt.get(),
    val categoryRepository: NovelCategoryRepository = Injekt.get(),
    val setNovelCategories: SetNovelCategories = Injekt.get(),
    val libraryPreferences: LibraryPreferences = Injekt.get(),
    val basePreferences: BasePreferences = Injekt.get(),
    val novelReaderPreferences: NovelReaderPreferences = Injekt.get(),
    val downloadManager: NovelDownloadManager = Injekt.get(),
    val translationQueueManager: TranslationQueueManager = Injekt.get(),
    // settings part: the novel's tracks and the signed-in trackers (ObserveNovelTrackers).
    val getTracks: tachiyomi.domain.track.novel.interactor.GetNovelTracks = Injekt.get(),
    val trackerManager: eu.kanade.tachiyomi.data.track.TrackerManager = Injekt.get(),
    // nentry: the scanlators (branches) left out of the chapter list, kept per novel.
    val getNovelExcludedScanlators: GetNovelExcludedScanlators = Injekt.get(),
    val setNovelExcludedScanlators: SetNovelExcludedScanlators = Injekt.get(),
    // nentry: the stored chapter a tap opens.
    val getNovelChapter: tachiyomi.domain.items.novelchapter.interactor.GetNovelChapter =
        tachiyomi.domain.items.novelchapter.interactor.GetNovelChapter(novelChapterRepository),
    // Marking chapters read here reports them to the achievements and the bound trackers.
    val eventBus: tachiyomi.data.achievement.handler.AchievementEventBus? = Injekt.get<tachiyomi.data.achievement.handler.AchievementEventBus>(),
    val activityDataRepository: tachiyomi.domain.achievement.repository.ActivityDataRepository = Injekt.get(),
    val trackNovelChapter: eu.kanade.domain.track.novel.interactor.TrackNovelChapter = Injekt.get(),
    // The similar titles shown under the chapters (NovelSuggestionsLoader), while entry suggestions are on.
    val sourcePreferences: eu.kanade.domain.source.service.SourcePreferences = Injekt.get(),
    val suggestionCoordinator: eu.kanade.tachiyomi.data.suggestions.SuggestionCoordinator = Injekt.get(),
    val searchFallbackEngine: eu.kanade.tachiyomi.data.suggestions.novel.NovelSearchFallbackEngine = Injekt.get(),
) : ScreenModel {

    /** The app context, for the translation snackbars' texts and starting the translation job. */
    val context: Context = Injekt.get<Application>()

    /** The chapter downloads, under the name the first commit's model pieces use. */
    val novelDownloadManager: NovelDownloadManager get() = downloadManager

    /** A source's related novels for the similar titles. */
    internal val relatedCoordinator: eu.kanade.tachiyomi.data.suggestions.novel.NovelRelatedSuggestionCoordinator = Injekt.get()

    /** The seed the title's suggestions were last looked up with. */
    var suggestionSeedUsed: eu.kanade.tachiyomi.data.suggestions.SuggestionSeed? = null

    private var suggestionsJob: Job? = null

    /** The reader settings of this novel's source, as last resolved for translation. */
    var readerSettingsCache: NovelReaderSettings? = null

    /** The chapters of this novel in the translation queue, as last observed. */
    var queuedChapterIds: Set<Long> = emptySet()

    val mutableState = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = mutableState.asStateFlow()

    val successState: State.Success?
        get() = state.value as? State.Success

    @JvmName("successStateOrNull")
    fun getSuccessState(): State.Success? = successState

    val snackbarHostState = SnackbarHostState()

    val events = MutableSharedFlow<Event>(extraBufferCapacity = 8)

    /** The chapter flags a novel starts with, set from a novel's chapter settings. */
    val defaultChapterFlags get() = libraryPreferences.preferenceStore.getLong(DEFAULT_CHAPTER_FLAGS_KEY, 0L)

    val setNovelChapterFlags: SetNovelChapterFlags = Injekt.get()

    /** Gives a novel newly added to the library the default chapter flags. */
    val setNovelDefaultChapterFlags = DefaultChapterFlags()

    inner class DefaultChapterFlags {
        suspend fun await(novel: Novel) {
            val flags = defaultChapterFlags.get()
            updateNovel.await(NovelUpdate(id = novel.id, chapterFlags = flags))
        }
    }

    /** A novel never initialized (first opened from a source) is fetched once on open. */
    private var fetchedOnOpen = false

    /** Set while a favorite toggle waits on the category choice. */
    var isFromChangeCategory = false

    /** The EPUB export options last used, as the first commit's [exportNovelEpub] saves them. */
    internal val epubExportPreferences: NovelEpubExportPreferencesState
        get() = NovelEpubExportPreferencesState(
            novelReaderPreferences.epubExportLocation().get(),
            novelReaderPreferences.epubExportUseReaderTheme().get(),
            novelReaderPreferences.epubExportUseCustomCSS().get(),
            novelReaderPreferences.epubExportUseCustomJS().get(),
        )

    val chapterSwipeStartAction: LibraryPreferences.NovelSwipeAction = LibraryPreferences.NovelSwipeAction.ToggleRead
    val chapterSwipeEndAction: LibraryPreferences.NovelSwipeAction = LibraryPreferences.NovelSwipeAction.ToggleBookmark

    /** Reading has started once any chapter is read or has a saved position. */
    val isReadingStarted: Boolean
        get() = successState?.chapters?.any { it.read || it.lastPageRead > 0L } == true

    init {
        screenModelScope.launchIO {
            getNovelWithChapters.subscribe(novelId)
                .combine(getNovelExcludedScanlators.subscribe(novelId)) { novelAndChapters, excluded -> novelAndChapters to excluded }
                .distinctUntilChanged()
                .collect { (novelAndChapters, excluded) ->
                    val (novel, allChapters) = novelAndChapters
                    // Every branch counts its chapters; an excluded one leaves the list (a chapter
                    // without a scanlator always stays).
                    val scanlatorCounts = allChapters.mapNotNull { it.scanlator?.takeIf(String::isNotBlank) }
                        .groupingBy { it }.eachCount()
                    val chapters = allChapters.filter { it.scanlator == null || it.scanlator !in excluded }
                    val source = Injekt.get<NovelSourceManager>().getOrStub(novel.source)
                    val lastReadChapterId = novelHistoryRepository.getHistoryByNovelId(novelId)
                        .maxByOrNull { it.readAt?.time ?: Long.MIN_VALUE }?.chapterId
                    mutableState.update { current ->
                        val previous = current as? State.Success
                        val ids = chapters.mapTo(mutableSetOf()) { it.id }
                        State.Success(
                            novel = novel,
                            source = source,
                            isSourceConfigurable = source is ConfigurableNovelSource && hasVisiblePluginSettingsByDiscovery(source),
                            dialog = previous?.dialog,
                            chapters = chapters,
                            isDownloadedOnly = basePreferences.downloadedOnly().get(),
                            refreshing = false,
                            hasCompletedChapterRefresh = true,
                            selectedChapterIds = previous?.selectedChapterIds?.intersect(ids).orEmpty(),
                            downloadedChapterIds = previous?.downloadedChapterIds?.intersect(ids).orEmpty(),
                            downloadingChapterIds = previous?.downloadingChapterIds?.intersect(ids).orEmpty(),
                            lastReadChapterId = lastReadChapterId,
                            scanlatorChapterCounts = scanlatorCounts,
                            excludedScanlators = excluded,
                            selectedScanlator = if (excluded.isEmpty()) null else (scanlatorCounts.keys - excluded).singleOrNull(),
                            translatedChapterIds = previous?.translatedChapterIds?.intersect(ids).orEmpty(),
                            translatingChapterIds = previous?.translatingChapterIds?.intersect(ids).orEmpty(),
                            geminiEnabled = previous?.geminiEnabled ?: novelReaderPreferences.geminiEnabled().get(),
                            entryTranslationEnabled = novelReaderPreferences.googleTranslationEnabled().get(),
                            suggestionState = previous?.suggestionState
                                ?: if (sourcePreferences.entrySuggestionsEnabled().get()) SuggestionState.Loading else SuggestionState.Disabled,
                            // ObserveNovelTrackers only updates a shown state when its values change: keep them.
                            trackingCount = previous?.trackingCount ?: 0,
                            hasLoggedInTrackers = previous?.hasLoggedInTrackers
                                ?: trackerManager.loggedInTrackers().any { it is eu.kanade.tachiyomi.data.track.MangaTracker },
                            // The reader's Google source language names the one family to translate
                            // from; "auto" takes whatever language the source names.
                            entryTranslationFamilies = setOf(
                                novelReaderPreferences.googleTranslationSourceLang().get()
                                    .takeUnless { it.equals("auto", ignoreCase = true) } ?: source.lang,
                            ),
                        )
                    }
                    syncDownloadedState()
                    refreshChapterActionStatesAsync(0)
                    // Looked up again only when the novel's title, description, author or genres change.
                    loadSuggestions(buildSuggestionSeed(novel), novel, novel.toCatalogueSource(), false)
                    if (!fetchedOnOpen) {
                        fetchedOnOpen = true
                        // As the first commit's loadInitialNovelState: a novel not in the library
                        // whose flags are still 0 takes the default chapter flags; details are
                        // fetched when missing, chapters when missing or 20 minutes past the last
                        // update (a lastUpdate of 0 never counts as stale).
                        if (!novel.favorite && novel.chapterFlags == 0L) setNovelDefaultChapterFlags.await(novel)
                        // Of several branches, the one with the most chapters shows unless one is chosen.
                        val updatedExcluded = resolveDefaultNovelExcludedScanlatorsByChapterCount(scanlatorCounts, scanlatorCounts.keys, excluded)
                        if (updatedExcluded != null && updatedExcluded != excluded) setNovelExcludedScanlators.await(novelId, updatedExcluded)
                        val shouldRefreshNovel = !novel.initialized || chapters.isEmpty()
                        val shouldRefreshChapters = chapters.isEmpty() ||
                            (novel.lastUpdate > 0L && System.currentTimeMillis() - novel.lastUpdate > 20 * 60 * 1_000L)
                        val snapshot = successState
                        if (snapshot != null && (shouldRefreshNovel || shouldRefreshChapters)) {
                            screenModelScope.launchIO { refreshChapters(snapshot, false, shouldRefreshNovel, shouldRefreshChapters) }
                        }
                    }
                }
        }
        screenModelScope.launchIO {
            downloadManager.changes.collect { syncDownloadedState() }
        }
        // Downloaded-only switched on or off while the title is open filters its list at once.
        screenModelScope.launchIO { observeDownloadedOnly() }
        // Chapters queued, running or failed in the download queue show as they change.
        screenModelScope.launchIO { watchDownloadQueue() }
        screenModelScope.launchIO { translationQueueManager.refreshQueue() }
        screenModelScope.launchIO { observeTranslationQueue() }
        screenModelScope.launchIO { observeActiveTranslation() }
        screenModelScope.launchIO { observeGeminiEnabled() }
        screenModelScope.launchIO { collectTranslationProgress() }
        screenModelScope.launchIO { ObserveNovelTrackers(this@NovelScreenModel).run() }
    }

    // Translation state of the chapters

    /** Marks [chapterIds] as translating or not; a chapter that stops translating may now have a translation. */
    fun updateChapterTranslateStates(chapterIds: Set<Long>, translating: Boolean) {
        updateSuccess {
            it.copy(
                translatingChapterIds = if (translating) it.translatingChapterIds + chapterIds else it.translatingChapterIds - chapterIds,
            )
        }
        if (!translating) refreshChapterActionStatesAsync(0)
    }

    /** After [delayMs], re-reads whether translation is on and which chapters have a translation. */
    fun refreshChapterActionStatesAsync(delayMs: Long) {
        screenModelScope.launchIO {
            delay(delayMs)
            val s = successState ?: return@launchIO
            val settings = novelReaderPreferences.resolveSettings(s.novel.source).also { readerSettingsCache = it }
            val translated = NovelReaderTranslationDiskCacheStore.chapterIds(settings.geminiTargetLang, s.chapters.map { it.id })
            updateSuccess { it.copy(translatedChapterIds = translated, geminiEnabled = settings.geminiEnabled) }
        }
    }

    // Chapter list, selection

    private fun updateSuccess(block: (State.Success) -> State.Success) {
        mutableState.update { (it as? State.Success)?.let(block) ?: it }
    }

    fun updateSuccessState(block: (State.Success) -> State.Success) = updateSuccess(block)

    fun toggleSelection(id: Long) = updateSuccess {
        it.copy(selectedChapterIds = if (id in it.selectedChapterIds) it.selectedChapterIds - id else it.selectedChapterIds + id)
    }

    fun toggleAllSelection(selected: Boolean) = updateSuccess {
        it.copy(selectedChapterIds = if (selected) it.processedChapters.mapTo(mutableSetOf()) { c -> c.id } else emptySet())
    }

    fun invertSelection() = NovelScreenInvertSelection(this).invoke()

    private fun selectedChapters(): List<NovelChapter> {
        val s = successState ?: return emptyList()
        return s.processedChapters.filter { it.id in s.selectedChapterIds }
    }

    /** The chapter Continue opens: see [resolveContinueChapter]. */
    suspend fun getContinueChapter(): NovelChapter? = resolveContinueChapter()

    suspend fun getNextUnreadChapter(): NovelChapter? {
        val s = successState ?: return null
        val ordered = s.chapters.sortedByDescending { it.sourceOrder }
        return ordered.firstOrNull { !it.read } ?: ordered.lastOrNull()
    }

    // Read and bookmark

    fun markChaptersRead() = setRead(selectedChapters(), true)

    fun markChaptersUnread() = setRead(selectedChapters(), false)

    private fun setRead(chapters: List<NovelChapter>, read: Boolean) {
        val state = successState ?: return
        if (chapters.isEmpty()) return
        val changed = chapters.filter { it.read != read }
        screenModelScope.launchIO {
            markChaptersReadEffects(
                changed.map { it.copy(read = read, lastPageRead = if (read) 0L else it.lastPageRead) },
                read,
                chapters.map { it.id }.toSet(),
                if (read) changed else emptyList(),
                state,
            )
        }
    }

    /** The chapters shown as new since the title was opened; reading one drops it. */
    val newChapterIds = MutableStateFlow<Set<Long>>(emptySet())

    fun updateNewChapterIds(readIds: List<Long>) = newChapterIds.update { it - readIds.toSet() }

    /** Writes the chapters' read state, bookmark and position at once. */
    suspend fun updateNovelChapterProgressSync(vararg chapters: NovelChapter) = novelChapterRepository.updateAllChapters(chapters.toList())

    /** The chapter being read whose place in the chapter list is kept while chapters change around it. */
    var paginationLockedChapterId: Long? = null
        private set

    fun lockChapterPagination(chapterId: Long) {
        paginationLockedChapterId = chapterId
    }

    /** Marks the unread ones of the chapters before a chapter read (bookmarks stay as they are). */
    suspend fun markLocalPreviousNovelChaptersReadAndBookmarked(previous: List<NovelChapter>, unread: List<NovelChapter>) {
        val state = successState ?: return
        markPreviousChapterReadWork(unread.map { NovelChapterUpdate(id = it.id, read = true, lastPageRead = 0L) }, previous, unread, state)
    }

    /** Sends the highest chapter marked read to the novel's bound trackers, if it has any, and says so (showTrackersUpdatedToast). */
    suspend fun maybeTrackMarkedRead(chapterNumber: Double, promptOnTrackingFailure: Boolean = false) {
        if (getTracks.await(novelId).isEmpty()) return
        trackNovelChapter.await(context, novelId, chapterNumber, setupJobOnFailure = !promptOnTrackingFailure)
        withUIContext { showTrackersUpdatedToast(chapterNumber) }
    }

    fun bookmarkChapters(bookmarked: Boolean) {
        val state = successState ?: return
        if (state.selectedChapterIds.isEmpty()) return
        screenModelScope.launchIO { BookmarkChaptersAction(this@NovelScreenModel, state, state.selectedChapterIds, bookmarked)() }
    }

    fun chapterSwipe(chapter: NovelChapter, action: LibraryPreferences.NovelSwipeAction) {
        screenModelScope.launchIO {
            when (action) {
                LibraryPreferences.NovelSwipeAction.ToggleRead -> {
                    // Reading the last unread chapter completes the novel.
                    val others = successState?.chapters.orEmpty().filter { it.id != chapter.id }
                    toggleChapterReadUpdate(chapter, chapter.id, !chapter.read, !chapter.read, others.all { it.read })
                }
                LibraryPreferences.NovelSwipeAction.ToggleBookmark -> toggleChapterBookmarkUpdate(chapter.id, chapter)
                LibraryPreferences.NovelSwipeAction.ToggleDownload -> successState?.let {
                    runChapterDownloadActions(null, it.novel, listOf(chapter))
                }
                else -> Unit
            }
        }
    }

    /** The chapter-id forms of the row actions, as the screen's row callbacks give them. */
    fun chapterSwipe(chapterId: Long, action: LibraryPreferences.NovelSwipeAction) {
        successState?.chapters?.firstOrNull { it.id == chapterId }?.let { chapterSwipe(it, action) }
    }

    fun toggleChapterRead(chapterId: Long) = chapterSwipe(chapterId, LibraryPreferences.NovelSwipeAction.ToggleRead)

    fun toggleChapterBookmark(chapterId: Long) = chapterSwipe(chapterId, LibraryPreferences.NovelSwipeAction.ToggleBookmark)

    fun toggleChapterDownload(chapterId: Long) = chapterSwipe(chapterId, LibraryPreferences.NovelSwipeAction.ToggleDownload)

    /** Marks every chapter read, or all unread when every chapter is read already. */
    fun toggleAllChaptersRead() {
        val chapters = successState?.chapters ?: return
        val read = !chapters.all { it.read }
        screenModelScope.launchIO { toggleAllChaptersRead(chapters, if (read) chapters.filterNot { it.read } else emptyList(), read) }
    }

    // Library and categories

    fun toggleFavorite() {
        val novel = successState?.novel ?: return
        screenModelScope.launchIO { toggleFavoriteUpdate(novel) }
    }

    suspend fun getCategories(): List<Category> = categoryRepository.getCategories().filterNot { it.id == 0L }

    suspend fun showChangeCategoryDialog(novel: Novel) {
        val categories = getCategories()
        val selected = categoryRepository.getCategoriesByNovelId(novel.id).mapTo(mutableSetOf()) { it.id }
        updateSuccess {
            it.copy(
                dialog = Dialog.ChangeCategory(
                    novel,
                    categories.map { c ->
                        if (c.id in selected) CheckboxState.State.Checked(c) else CheckboxState.State.None(c)
                    },
                ),
            )
        }
    }

    fun editCategories() = ShowChangeCategoryDialogAction(this)()

    fun moveNovelToCategoriesAndAddToLibrary(novel: Novel, categoryIds: List<Long>) {
        screenModelScope.launchIO {
            moveNovelToCategoriesAndAddToLibraryWork(novel, categoryIds)
            dismissDialog()
        }
    }

    fun setFetchInterval(interval: Int) {
        val novel = successState?.novel ?: return
        screenModelScope.launchIO { updateNovel.await(NovelUpdate(id = novel.id, calculateInterval = interval)) }
    }

    // Metadata

    fun updateMetadata(
        title: String?,
        author: String?,
        artist: String?,
        description: String?,
        genre: List<String>?,
        status: Long?,
    ) {
        val novel = successState?.novel ?: return
        screenModelScope.launchIO {
            updateNovelMetadataInner(
                title?.takeIf { it.isNotBlank() && it != novel.title },
                author?.takeIf { it.isNotBlank() && it != novel.author },
                description?.takeIf { it.isNotBlank() && it != novel.description },
                genre?.takeIf { it.isNotEmpty() && it != novel.genre },
                status?.takeIf { it != novel.status },
            )
        }
    }

    /** The edits dropped, the suggestions looked up again, "saved" said (the first commit's resetNovelMetadata). */
    fun resetMetadata() = resetNovelMetadata()

    val novelRepository get() = getNovelWithChapters.novelRepository

    /** After an edit is stored: "saved" is said. */
    fun updateNovelMetadataTail(state: State.Success) = showMetadataSavedSnackbar()

    // Filter, sort, display (kept in the novel's chapter flags), through the first commit's actions

    fun setUnreadFilter(state: TriState) = SetUnreadFilterAction(this)(state)

    fun setDownloadedFilter(state: TriState) = SetDownloadedFilterAction(this)(state)

    fun setBookmarkedFilter(state: TriState) = SetBookmarkedFilterAction(this)(state)

    fun setSorting(descending: Boolean) = SetSortingAction(this)(if (descending) SORT_DESC else 0L)

    fun setDisplayMode(showNumbers: Boolean) = SetDisplayModeAction(this)(if (showNumbers) DISPLAY_NUMBER else 0L)

    fun setCurrentSettingsAsDefault() = SetCurrentSettingsAsDefaultAction(this)(false)

    fun resetToDefaultSettings() = ResetToDefaultSettingsAction(this)()

    // Dialogs

    fun dismissDialog() = updateSuccess { it.copy(dialog = null) }

    fun showSettingsDialog() = updateSuccess { it.copy(dialog = Dialog.SettingsSheet) }

    fun showCoverDialog() = updateSuccess { it.copy(dialog = Dialog.FullCover) }

    fun showTrackDialog() = updateSuccess { it.copy(dialog = Dialog.TrackSheet) }

    fun openTranslationBatchPanel(anchorChapterId: Long) =
        updateSuccess { it.copy(dialog = Dialog.TranslationBatchSheet(anchorChapterId)) }

    fun clearSummary() = Unit

    fun dismissTtsError() = Unit

    suspend fun collectEvents(context: Context) {
        events.collect { event ->
            when (event) {
                is Event.Message -> snackbarHostState.showSnackbar(event.text)
            }
        }
    }

    // Downloads

    /** The app's download queue, which [watchDownloadQueue] follows. */
    val downloadQueueState: StateFlow<NovelDownloadQueueState> get() = NovelDownloadQueueManager.state

    /** Each queue state refreshes the downloaded and downloading chapters. */
    fun downloadQueueUpdate(): suspend (NovelDownloadQueueState) -> Unit = { syncDownloadedState() }

    /** Queues the chapters' original text for download. */
    val enqueueOriginal: (Novel, List<NovelChapter>) -> Unit = { novel, chapters -> downloadManager.downloadChapters(novel, chapters) }

    suspend fun setNovelChapterBookmark(chapters: List<NovelChapter>, bookmarked: Boolean) {
        novelChapterRepository.updateAllChapters(chapters.map { NovelChapterUpdate(id = it.id, bookmark = bookmarked) })
    }

    /** The chapter of this novel's latest history entry, if any. */
    suspend fun getCurrentlyReadingNovelChapterOnce(): NovelChapter? {
        val chapterId = novelHistoryRepository.getHistoryByNovelId(novelId)
            .maxByOrNull { it.readAt?.time ?: Long.MIN_VALUE }?.chapterId ?: return null
        return novelChapterRepository.getChapterByNovelId(novelId).firstOrNull { it.id == chapterId }
    }

    fun syncDownloadedState(force: Boolean = false) {
        val s = successState ?: return
        val downloaded = s.chapters.filter { downloadManager.isChapterDownloaded(s.novel, it) }.mapTo(mutableSetOf()) { it.id }
        val downloading = downloadManager.queuedChapterIds(s.novel.id)
        updateSuccess { it.copy(downloadedChapterIds = downloaded, downloadingChapterIds = downloading) }
    }

    /** Each chapter is toggled: a downloaded one is deleted, any other is queued for download. */
    fun runChapterDownloadActions(context: Context?, novel: Novel, chapters: List<NovelChapter>) {
        val (downloaded, notDownloaded) = chapters.partition { downloadManager.isChapterDownloaded(novel, it) }
        successState?.let { state ->
            downloaded.forEach { toggleChapterDownloadDelete(state, it.id) }
            if (notDownloaded.isNotEmpty()) runDownloadAction(state, notDownloaded)
        }
        syncDownloadedState()
    }

    fun getDownloadPickerChapters(context: Context): List<NovelChapter> =
        successState?.chapters?.sortedBy { it.sourceOrder }.orEmpty()

    fun downloadChapters(context: Context, chapterIds: List<Long>) {
        val s = successState ?: return
        val ids = chapterIds.toSet()
        runDownloadAction(s, s.chapters.filter { it.id in ids }.sortedBy { it.sourceOrder })
    }

    fun deleteChapters(chapters: List<NovelChapter>) {
        val s = successState ?: return
        chapters.forEach { downloadManager.deleteChapter(s.novel, it) }
        toggleAllSelection(false)
        syncDownloadedState()
    }

    /**
     * Fetches the novel's details and chapter list from its source, side by side, through the
     * first commit's refreshChapters.
     */
    fun fetchAllFromSource(manualFetch: Boolean = true) {
        val snapshot = successState ?: return
        screenModelScope.launchIO { refreshChapters(snapshot, manualFetch, fetchNovel = true, fetchChapters = true) }
    }

    /** The source's details update the novel; a source that gives none leaves it as it is. */
    suspend fun fetchNovelFromSource(snapshot: State.Success, manualFetch: Boolean) {
        val novel = snapshot.novel
        val source = Injekt.get<NovelSourceManager>().get(novel.source) ?: return
        val details = try {
            source.getNovelDetails(novel.toSNovel())
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            throw e
        } catch (e: Exception) {
            if (manualFetch) handleRefreshError(e, snapshot)
            return
        }
        updateNovel.await(
            NovelUpdate(
                id = novel.id,
                author = details.author,
                description = details.description,
                genre = details.getGenres(),
                thumbnailUrl = details.thumbnail_url ?: novel.thumbnailUrl,
                initialized = true,
            ),
        )
    }

    /**
     * The chapters the library does not hold yet are stored, and the held ones take their place, in
     * the source's order; when there are new ones, the novel's last update is now (as the library
     * update records it).
     */
    suspend fun fetchChaptersFromSource(snapshot: State.Success, manualFetch: Boolean) {
        val novel = snapshot.novel
        val source = Injekt.get<NovelSourceManager>().get(novel.source) ?: return
        val known = novelChapterRepository.getChapterByNovelId(novel.id).associateBy { it.url }
        val chapters = source.getChapterList(novel.toSNovel())
        val now = System.currentTimeMillis()
        novelChapterRepository.updateAllChapters(chapters.sourceOrderUpdates(known))
        Injekt.get<NovelDatabaseHandler>().await(inTransaction = true) {
            chapters.forEachIndexed { index, chapter ->
                if (chapter.url in known) return@forEachIndexed
                novel_chaptersQueries.insert(
                    novel.id, chapter.url, chapter.name, chapter.scanlator, false, false, 0,
                    chapter.chapter_number.toDouble(), index.toLong(), now, chapter.date_upload, null, 0,
                )
            }
        }
        if (chapters.any { it.url !in known }) updateNovel.await(NovelUpdate(id = novel.id, lastUpdate = now))
    }

    suspend fun handleRefreshError(e: Throwable, snapshot: State.Success) {
        snackbarHostState.showSnackbar(e.message ?: e.toString())
    }

    fun logRefreshSnapshot(message: String, source: NovelSource, novel: Novel, chapterCount: Int, manualFetch: Boolean) {
        logcat(LogPriority.VERBOSE) { "Novel refresh $message id=${novel.id} source=${source.name} chapters=$chapterCount manual=$manualFetch" }
    }

    // EPUB export

    /**
     * The novel's chapters (a 1-based, inclusive range of them when given) as EPUB, for the first
     * commit's [exportNovelEpub]: the reader theme and custom CSS/JS as chosen.
     */
    suspend fun exportAsEpub(
        downloadedOnly: Boolean,
        startChapterIndex: Int?,
        endChapterIndex: Int?,
        destinationTreeUri: String,
        applyReaderTheme: Boolean,
        includeCustomCSS: Boolean,
        includeCustomJS: Boolean,
        onProgress: (NovelEpubExportProgress) -> Unit,
    ): NovelEpubExportResult {
        val state = successState ?: return NovelEpubExportResult.Failure()
        val reader = Injekt.get<NovelReaderPreferences>()
        val themeCss = if (applyReaderTheme) {
            "body { font-size: ${reader.fontSize().get()}px; " +
                "line-height: ${NovelEpubStyleBuilder.formatCssNumber(reader.lineHeight().get())}; " +
                "margin: 0 ${reader.margin().get()}px; }\np { margin: ${reader.paragraphSpacing().get()}px 0; }\n"
        } else {
            ""
        }
        val css = (themeCss + if (includeCustomCSS) reader.customCSS().get() else "").ifBlank { null }
        return NovelEpubExporter(Injekt.get<Application>(), downloadManager).export(
            state.novel,
            state.chapters,
            NovelEpubExportOptions(
                downloadedOnly = downloadedOnly,
                startChapter = startChapterIndex,
                endChapter = endChapterIndex,
                destinationTreeUri = destinationTreeUri.trim().ifBlank { null },
                stylesheet = css,
                javaScript = reader.customJS().get().takeIf { includeCustomJS && it.isNotBlank() },
                failOnMissingChapters = false,
            ),
            onProgress,
        )
    }

    // Translation entry points (joined with the translation part)

    fun startChapterTranslation(chapter: NovelChapter) {
        val s = successState ?: return
        screenModelScope.launchIO { addChapterToTranslationQueue(chapter.id, s) }
    }

    /** Opens the chapter's stored translation for editing: its segments in order, a blank line apart. */
    fun editChapterTranslation(chapter: NovelChapter) {
        val entry = NovelReaderTranslationDiskCacheStore.get(chapter.id) ?: return
        val text = entry.translatedByIndex.toSortedMap().values.joinToString(TRANSLATION_SEGMENT_SEPARATOR)
        updateSuccess { it.copy(dialog = Dialog.EditTranslation(chapter, text)) }
    }

    /**
     * Stores the edited translation: each blank-line separated segment replaces the segment of the
     * same place, so the segments must stay as many as the reader's paragraphs they translate;
     * otherwise nothing is stored and a message says how many are expected. True when stored.
     */
    fun saveChapterTranslation(chapter: NovelChapter, text: String): Boolean {
        val entry = NovelReaderTranslationDiskCacheStore.get(chapter.id) ?: return false
        val indices = entry.translatedByIndex.keys.sorted()
        val segments = text.trim().split(Regex("\\n\\s*\\n")).map { it.trim() }
        if (segments.size != indices.size || segments.any { it.isEmpty() }) {
            events.tryEmit(Event.Message(context.stringResource(AYMR.strings.novel_translation_edit_segment_count, indices.size)))
            return false
        }
        NovelReaderTranslationDiskCacheStore.put(entry.copy(translatedByIndex = indices.zip(segments).toMap()))
        synchronized(novelTranslatedDownloadManager.downloadedIdsCache) { novelTranslatedDownloadManager.downloadedIdsCache.clear() }
        dismissDialog()
        return true
    }

    /** Drops the chapter's stored translation; a queued translation of it is cancelled. */
    fun clearChapterTranslation(chapter: NovelChapter) = removeChapterTranslation(listOf(chapter))

    fun removeChapterTranslation(chapters: List<NovelChapter>) {
        screenModelScope.launchIO {
            chapters.forEach { chapter ->
                translationQueueManager.cancelChapter(chapter.id)
                NovelReaderTranslationDiskCacheStore.remove(chapter.id)
            }
            toggleAllSelection(false)
            refreshChapterActionStatesAsync(0)
        }
    }
    fun toggleTranslationFilter() = Unit
    val novelTranslatedDownloadManager = NovelTranslatedDownloadManager(downloadManager)

    /** The chapters that have a stored translation, in source order. */
    fun getTranslatedDownloadChapters(context: Context): List<NovelChapter> =
        successState?.chapters.orEmpty().sortedBy { it.sourceOrder }
            .filter { novelTranslatedDownloadManager.hasTranslationCache(it.id) }

    /** Saves the first [amount] translated chapters (all when 0), skipping saved ones when [onlyNotDownloaded]. */
    fun startTranslatedDownload(context: Context, format: NovelTranslatedDownloadFormat, amount: Int, onlyNotDownloaded: Boolean) {
        val novel = successState?.novel ?: return
        val chapters = getTranslatedDownloadChapters(context)
            .filterNot { onlyNotDownloaded && novelTranslatedDownloadManager.isTranslatedChapterDownloaded(novel, it, format) }
            .let { if (amount > 0) it.take(amount) else it }
        saveTranslatedChapters(novel, chapters, format)
    }

    fun downloadTranslatedChapters(context: Context, chapterIds: List<Long>, format: NovelTranslatedDownloadFormat) {
        val novel = successState?.novel ?: return
        val ids = chapterIds.toSet()
        saveTranslatedChapters(novel, successState?.chapters.orEmpty().filter { it.id in ids }, format)
    }

    fun downloadTranslatedChapter(context: Context, chapter: NovelChapter, format: NovelTranslatedDownloadFormat) {
        val novel = successState?.novel ?: return
        saveTranslatedChapters(novel, listOf(chapter), format)
    }

    private fun saveTranslatedChapters(novel: Novel, chapters: List<NovelChapter>, format: NovelTranslatedDownloadFormat) {
        screenModelScope.launchIO {
            val saved = chapters.mapNotNull { novelTranslatedDownloadManager.downloadTranslatedChapter(novel, it, format) }
            val message = if (saved.isEmpty()) {
                context.stringResource(AYMR.strings.novel_translated_download_no_available)
            } else {
                "${context.stringResource(AYMR.strings.novel_translated_download_title)}: ${saved.size} → ${saved.first().parent}"
            }
            snackbarHostState.showSnackbar(message)
        }
    }
    // Similar titles

    /**
     * Looks up the similar titles of [novel] for [seed] (built from the novel when null) while entry
     * suggestions are on. The same seed is not looked up twice unless [forceRefresh]; a new lookup
     * cancels the one running.
     */
    fun loadSuggestions(seed: SuggestionSeed?, novel: Novel, source: NovelCatalogueSource?, forceRefresh: Boolean) {
        if (!sourcePreferences.entrySuggestionsEnabled().get()) {
            updateSuccess { it.copy(suggestionState = SuggestionState.Disabled) }
            return
        }
        val usedSeed = seed ?: buildSuggestionSeed(novel)
        if (!forceRefresh && usedSeed == suggestionSeedUsed && suggestionsJob != null) return
        suggestionSeedUsed = usedSeed
        suggestionsJob?.cancel()
        suggestionsJob = screenModelScope.launchIO { loadNovelSuggestions(this, novel, source, usedSeed) }
    }

    fun buildSuggestionSeed(novel: Novel): SuggestionSeed = Companion.buildSuggestionSeed(novel)

    /** The catalogue source of [novel], when it has one. */
    fun toCatalogueSource(novel: Novel): NovelCatalogueSource? =
        Injekt.get<NovelSourceManager>().get(novel.source) as? NovelCatalogueSource

    @JvmName("catalogueSourceOf")
    fun Novel.toCatalogueSource(): NovelCatalogueSource? = toCatalogueSource(this)

    /** The recommendation services' titles ([loadExternalSuggestions]). */
    suspend fun matchLocalSuggestions(
        seed: SuggestionSeed,
        matchedAnyBaseForExternal: AtomicBoolean,
        allSuggestions: MutableList<SuggestionItem>,
        currentNovel: Novel?,
    ) = loadExternalSuggestions(screenModelScope, seed, matchedAnyBaseForExternal, allSuggestions, currentNovel)

    /** The novel's own source searched by its titles, author and genres ([loadSearchSuggestions]). */
    suspend fun fetchSourceSuggestions(
        currentNovel: Novel,
        currentSource: NovelCatalogueSource,
        seed: SuggestionSeed,
        fetchedExternalFromAnySource: AtomicBoolean,
        allSuggestions: MutableList<SuggestionItem>,
    ) = loadSearchSuggestions(screenModelScope, currentNovel, currentSource, seed, fetchedExternalFromAnySource, allSuggestions)

    /** The novels the source lists as related ([loadRelatedSuggestions]). */
    suspend fun fetchPluginSuggestions(
        currentNovel: Novel,
        currentSource: NovelCatalogueSource,
        seed: SuggestionSeed,
        fetchedExternalFromAnySource: AtomicBoolean,
        allSuggestions: MutableList<SuggestionItem>,
    ) = loadRelatedSuggestions(screenModelScope, currentNovel, currentSource, seed, fetchedExternalFromAnySource, allSuggestions)

    /** Shows the best titles found so far while the other lookups still run. */
    fun emitProgressiveSuggestions(suggestions: List<SuggestionItem>, currentNovel: Novel?) {
        val seed = suggestionSeedUsed ?: return
        val top = dedupeByCleanTitle(synchronized(suggestions) { suggestions.toList() }, seed)
            .filterNot {
                SuggestionTitleResolver.isSameProviderEntry(it, currentNovel?.url) ||
                    SuggestionTitleResolver.isFranchiseDuplicate(it.title, seed.primaryTitle)
            }
            .sortedWith(ProgressiveSuggestionComparator(seed))
            .take(20)
        if (top.isEmpty()) return
        updateSuccess { it.copy(suggestionState = SuggestionState.Success(top, isShowingAll = false)) }
    }

    // Scanlators and pages

    /**
     * Shows one branch: a known scanlator leaves every other one out of the chapter list (stored
     * for the novel); null or an unknown name shows all of them again.
     */
    fun setSelectedScanlator(scanlator: String?) {
        val s = successState ?: return
        val available = s.availableScanlators
        val excluded = if (scanlator != null && scanlator in available) available - scanlator else emptySet()
        if (excluded == s.excludedScanlators) return
        applyNovelExcludedScanlators(excluded)
    }

    /** Stores [excluded] as the novel's excluded scanlators; the chapter list follows the stored set. */
    fun applyNovelExcludedScanlators(excluded: Set<String>) {
        screenModelScope.launchIO { setNovelExcludedScanlators.await(novelId, excluded) }
    }
    fun setChapterPageIndex(index: Int) = updateSuccess { it.copy(chapterPageCurrent = index) }
    fun setChapterPageSize(size: Int) = Unit

    sealed interface Event {
        data class Message(val text: String) : Event
    }

    sealed interface Dialog {
        data object SettingsSheet : Dialog
        data object TrackSheet : Dialog
        data object FullCover : Dialog
        data class TranslationBatchSheet(val anchorChapterId: Long) : Dialog
        data class EditTranslation(val chapter: NovelChapter, val text: String) : Dialog
        data class ChangeCategory(val novel: Novel, val initialSelection: List<CheckboxState<Category>>) : Dialog
    }

    sealed interface State {
        data object Loading : State

        data class Success(
            val novel: Novel,
            val source: NovelSource,
            val isSourceConfigurable: Boolean,
            val dialog: Dialog?,
            val chapters: List<NovelChapter>,
            val isDownloadedOnly: Boolean,
            val refreshing: Boolean,
            val hasCompletedChapterRefresh: Boolean,
            val selectedChapterIds: Set<Long> = emptySet(),
            val downloadedChapterIds: Set<Long> = emptySet(),
            val downloadingChapterIds: Set<Long> = emptySet(),
            val translatedChapterIds: Set<Long> = emptySet(),
            val translatingChapterIds: Set<Long> = emptySet(),
            val geminiEnabled: Boolean = false,
            val entryTranslationEnabled: Boolean = false,
            val entryTranslationFamilies: Set<String> = emptySet(),
            val lastReadChapterId: Long? = null,
            val chapterSourcePreview: List<NovelChapter>? = null,
            val scanlatorChapterCounts: Map<String, Int> = emptyMap(),
            val selectedScanlator: String? = null,
            val excludedScanlators: Set<String> = emptySet(),
            val chapterPageCurrent: Int = 1,
            val chapterPageTotal: Int = 1,
            val chapterPageLoading: Boolean = false,
            val hasLoggedInTrackers: Boolean = false,
            val trackingCount: Int = 0,
            val suggestionState: SuggestionState = SuggestionState.Disabled,
        ) : State {
            val downloadedOnly: Boolean get() = isDownloadedOnly

            /** A refresh from the source runs (set as refreshing, read as isRefreshingData). */
            val isRefreshingData: Boolean get() = refreshing

            /** The scanlators (branches) the novel's chapters name. */
            val availableScanlators: Set<String> get() = scanlatorChapterCounts.keys

            /** The chapters shown: the chapter flags' filters applied, in source order or reversed. */
            val processedChapters: List<NovelChapter> by lazy {
                // The first commit's chapter predicate: the unread, downloaded and bookmarked filters.
                val matchesFilters = NovelScreenModelExternalSyntheticLambda16(this, 2)
                (chapterSourcePreview ?: chapters)
                    .filter { c -> matchesFilters(c) as Boolean }
                    .sortedWith(getNovelChapterSort(novel))
            }
        }
    }

    companion object {
        const val TRANSLATION_SEGMENT_SEPARATOR = "\n\n"

        /**
         * The chapters a download menu entry queues, in reading order (sources list the newest first) and leaving out the
         * downloaded ones: the next [amount] unread, every unread one, or every one.
         */
        fun selectChaptersForDownload(
            action: NovelDownloadAction,
            novel: Novel,
            chapters: List<NovelChapter>,
            downloadedChapterIds: Set<Long>,
            amount: Int,
        ): List<NovelChapter> {
            val candidates = chapters.filter { it.id !in downloadedChapterIds }.sortedByDescending { it.sourceOrder }
            return when (action) {
                NovelDownloadAction.NEXT -> candidates.filterNot { it.read }.take(amount)
                NovelDownloadAction.UNREAD -> candidates.filterNot { it.read }
                NovelDownloadAction.ALL, NovelDownloadAction.NOT_DOWNLOADED -> candidates
            }
        }

        const val SHOW_UNREAD = 0x2L
        const val SHOW_READ = 0x4L
        const val UNREAD_MASK = 0x6L
        const val SHOW_DOWNLOADED = 0x8L
        const val SHOW_NOT_DOWNLOADED = 0x10L
        const val DOWNLOADED_MASK = 0x18L
        const val SHOW_BOOKMARKED = 0x20L
        const val SHOW_NOT_BOOKMARKED = 0x40L
        const val BOOKMARKED_MASK = 0x60L
        const val SORT_DESC = 0x1L
        const val DISPLAY_NUMBER = 0x100000L
        private const val DEFAULT_CHAPTER_FLAGS_KEY = "default_novel_chapter_flags"

        private var cachedState: State.Success? = null

        /** What the similar titles of [novel] are looked up with: its shown title, description, author and genres. */
        fun buildSuggestionSeed(novel: Novel): SuggestionSeed = SuggestionSeed(
            SuggestionMediaType.NOVEL,
            novel.displayTitle,
            emptyList(),
            novel.displayDescription,
            novel.customAuthor ?: novel.author,
            novel.displayGenre,
        )

        /** Keeps the last shown state so a re-opened screen can show it at once. */
        fun cacheState(state: State.Success?) {
            cachedState = state
        }
    }
}

/** Keeps this state for a re-opened screen (NovelScreenModel.cacheState). */
fun NovelScreenModel.State.Success.cacheState() = NovelScreenModel.cacheState(this)

/** The chapter forms of a chapter list write: each chapter's read, bookmark and position are stored. */
suspend fun NovelChapterRepository.updateAllChapters(chapters: List<NovelChapter>) = updateAllChapters(
    chapters.map { NovelChapterUpdate(id = it.id, read = it.read, bookmark = it.bookmark, lastPageRead = it.lastPageRead) },
)

/** The coroutine body RetrySuggestionsAction launches: the title's suggestions looked up again. */
internal class RetrySuggestionsBlock(
    private val model: NovelScreenModel,
    private val seed: SuggestionSeed,
    private val state: NovelScreenModel.State.Success,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = model.retrySuggestions(seed, state)
}
