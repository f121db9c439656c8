/*
 * Renders a novel's detail page as a Voyager screen. It builds a NovelScreenModel for the novel id
 * and shows a loading screen until the model's state becomes Success, then passes that state and a
 * long list of callbacks to the presentation-layer NovelScreen composable. Local remembered flags
 * control the batch download, translated download, notes, metadata and EPUB export dialogs; the
 * model's dialog field chooses the settings, tracking, translation edit, batch translation, cover
 * and category dialogs. Several flows move across dialogs in order, with each step handing data to
 * the next through shared state, while the login hint effect and the model's event collector run
 * as launched effects.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.domain.entries.novel.interactor.UpdateNovel
import eu.kanade.presentation.category.components.ChangeCategoryDialog
import eu.kanade.presentation.components.NavigatorAdaptiveSheet
import eu.kanade.presentation.entries.EditCoverAction
import eu.kanade.presentation.entries.components.EditMetadataSheet
import eu.kanade.presentation.entries.components.aurora.AuroraNoteEditorDialog
import eu.kanade.presentation.entries.novel.NovelChapterSettingsDialog
import eu.kanade.presentation.entries.novel.NovelTranslationBatchSheet
import eu.kanade.presentation.entries.novel.TranslatedDownloadOptionsDialog
import eu.kanade.presentation.entries.novel.components.NovelCoverDialog
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import eu.kanade.tachiyomi.data.export.novel.NovelEpubExportProgress
import eu.kanade.tachiyomi.ui.entries.manga.track.MangaTrackInfoDialogHomeScreen
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import kotlinx.coroutines.launch
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.domain.entries.novel.model.NovelUpdate
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.LoadingScreen
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * novelId selects the entry the screen model loads; fromSource is only forwarded unchanged to the
 * presentation composable.
 */
class NovelScreen(
    val novelId: Long,
    val fromSource: Boolean = false,
) : Screen() {

    /**
     * Content reads the model state, returns early while loading, then keeps every dialog flag and
     * every hand-off value in remembered state so they persist across recompositions of the same
     * screen.
     */
    @Composable
    override fun Content() {
        // currentOrThrow throws if the screen is composed outside a Voyager navigator.
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        // Injected once per composition through remember; only the notes dialog uses it, to save
        // the notes directly.
        val updateNovel = remember { Injekt.get<UpdateNovel>() }
        // rememberScreenModel keeps one model per screen, so the lifecycle and novelId are
        // captured only when the model is first created.
        val screenModel = rememberScreenModel { NovelScreenModel(lifecycleOwner.lifecycle, novelId) }
        // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED.
        val state by screenModel.state.collectAsStateWithLifecycle()
        val readerPreferences = remember { Injekt.get<NovelReaderPreferences>() }
        // geminiEnabled decides whether the translated download entry is passed at all, and the
        // per-chapter translate and edit callbacks check it each time they are called.
        val geminiEnabled by readerPreferences.geminiEnabled().collectAsState()
        // When this preference is off, onSimilarTitlesClicked receives null below.
        val suggestionsEnabled by remember { Injekt.get<eu.kanade.domain.source.service.SourcePreferences>().entrySuggestionsEnabled() }
            .collectAsState()

        // Because of this early return, every remember below is first created only after the state
        // reaches Success.
        if (state is NovelScreenModel.State.Loading) {
            LoadingScreen()
            return
        }

        // Any state that is not Loading is treated as Success from here on.
        val successState = state as NovelScreenModel.State.Success
        val scope = rememberCoroutineScope()
        // Some flags are kept as MutableState objects, not only delegated, so that helpers such as
        // NovelScreenTwoArgCallback, OnTranslatedDownloadFormatSelected and exportNovelEpub can
        // close dialogs or write results outside this scope.
        val showBatchDownloadDialogState = remember { mutableStateOf(false) }
        var showBatchDownloadDialog by showBatchDownloadDialogState
        var showDownloadChapterPickerDialog by remember { mutableStateOf(false) }
        var downloadPickerChapters by remember { mutableStateOf<List<NovelChapter>>(emptyList()) }
        val showTranslatedDownloadDialogState = remember { mutableStateOf(false) }
        var showTranslatedDownloadDialog by showTranslatedDownloadDialogState
        val showTranslatedDownloadChapterPickerState = remember { mutableStateOf(false) }
        var showTranslatedDownloadChapterPicker by showTranslatedDownloadChapterPickerState
        // The format starts as TXT and is nullable; the translated picker's confirm falls back to
        // TXT when it is null.
        val translatedDownloadFormatState = remember { mutableStateOf<NovelTranslatedDownloadFormat?>(NovelTranslatedDownloadFormat.TXT) }
        val translatedDownloadChaptersState = remember { mutableStateOf<List<NovelChapter>>(emptyList()) }
        val translatedDownloadChapters by translatedDownloadChaptersState
        var showTranslatedExportFormatDialog by remember { mutableStateOf(false) }
        // translatedExportChapter and translatedExportFormat feed the single-chapter format
        // dialog, which the per-chapter options dialog opens.
        var translatedExportChapter by remember { mutableStateOf<NovelChapter?>(null) }
        var translatedExportFormat by remember { mutableStateOf(NovelTranslatedDownloadFormat.TXT) }
        var showTranslatedDownloadOptions by remember { mutableStateOf(false) }
        // Holds the chapter whose translated download options dialog is open, between the chapter
        // tap and the option the user picks.
        var pendingTranslatedChapter by remember { mutableStateOf<NovelChapter?>(null) }
        val showEpubExportSheetState = remember { mutableStateOf(false) }
        var showEpubExportSheet by showEpubExportSheetState
        // While this value is non-null, the EPUB sheet's dismiss request is ignored.
        val epubExportProgressState = remember { mutableStateOf<NovelEpubExportProgress?>(null) }
        val epubExportProgress by epubExportProgressState
        var showNotesDialog by remember { mutableStateOf(false) }
        var showEditMetadataDialog by remember { mutableStateOf(false) }
        // Read on each recomposition; its fields only seed the export sheet's initial options.
        val epubPrefs = screenModel.epubExportPreferences
        // Hardware/gesture back: first clear chapter selection, then pop the screen.
        BackHandler(
            enabled = screenModel.successState?.selectedChapterIds?.isNotEmpty() == true,
        ) {
            // Enabled reads screenModel.successState directly rather than the collected state.
            // While the selection is empty, the handler is disabled and the default back behaviour
            // applies.
            screenModel.toggleAllSelection(false)
        }

        val novelUrl = successState.novel.url
        // A blank URL makes the web view, browser, login and share callbacks null.
        val isNovelUrlBlank = novelUrl.isBlank()
        val readingStarted = screenModel.isReadingStarted
        // The flags are derived from favorite status and whether the source is configurable;
        // showSourceSettings and showMigrate decide whether those two callbacks are passed.
        val availability = resolveNovelEntryActionAvailability(
            successState.novel.favorite,
            successState.isSourceConfigurable,
        )

        val onWebViewClick: (() -> Unit)? = if (!isNovelUrlBlank) {
            {
                // The intent only serves as a check. If building it throws or returns null,
                // nothing happens; otherwise the in-app NovelWebViewScreen is pushed with the
                // novel URL and no chapter URLs, and the intent itself is never started.
                scope.launch {
                    try {
                        getOpenNovelWebViewIntent(
                            context = context,
                            novelUrl = novelUrl,
                            novelId = successState.novel.id,
                            novelTitle = successState.novel.title,
                            sourceId = successState.source.id,
                        )
                    } catch (_: Exception) {
                        null
                    } ?: return@launch
                    navigator.push(
                        NovelWebViewScreen(
                            novelId = successState.novel.id,
                            initialUrl = novelUrl,
                            title = successState.novel.title,
                            sourceId = successState.source.id,
                            chapterUrls = emptyList(),
                        ),
                    )
                }
            }
        } else {
            null
        }
        // This callback has the same steps as onWebViewClick and is the action the login hint
        // effect prefers.
        val onWebViewLoginClick: (() -> Unit)? = if (!isNovelUrlBlank) {
            {
                scope.launch {
                    try {
                        getOpenNovelWebViewIntent(
                            context = context,
                            novelUrl = novelUrl,
                            novelId = successState.novel.id,
                            novelTitle = successState.novel.title,
                            sourceId = successState.source.id,
                        )
                    } catch (_: Exception) {
                        null
                    } ?: return@launch
                    navigator.push(
                        NovelWebViewScreen(
                            novelId = successState.novel.id,
                            initialUrl = novelUrl,
                            title = successState.novel.title,
                            sourceId = successState.source.id,
                            chapterUrls = emptyList(),
                        ),
                    )
                }
            }
        } else {
            null
        }

        // The hint depends on the novel, the source, the chapter count, whether a web view is
        // possible, and whether a refresh is running or has finished.
        val needsWebViewLoginHint = resolveNovelNeedsWebViewLoginHint(
            successState.novel,
            successState.source,
            successState.chapters.size,
            onWebViewClick != null,
            successState.isRefreshingData,
            successState.hasCompletedChapterRefresh,
        )
        // Any change to the id, chapter count, description or hint need produces a new key, which
        // restarts the effect below.
        val loginHintKey = resolveNovelWebViewLoginHintKey(
            successState.novel.id,
            successState.chapters.size,
            successState.novel.description,
            needsWebViewLoginHint,
        )

        // The key last evaluated and the key last shown, per novel (NovelScreenLoginHintEffect):
        // each key is weighed once, and shown once, after the state has settled.
        val lastEvaluatedLoginHintKey = remember(successState.novel.id) { mutableStateOf<String?>(null) }
        // rememberSaveable keeps the shown key across configuration changes, so a hint already
        // shown is not shown again after rotation. The evaluated key uses plain remember and
        // resets.
        val lastShownLoginHintKey = rememberSaveable(successState.novel.id) { mutableStateOf<String?>(null) }
        // Keyed on the hint's key alone: the login action is a new lambda whenever the state changes, and a restart
        // with the same key would cancel the pending hint (or dismiss the one shown) and then return as already weighed.
        LaunchedEffect(loginHintKey) {
            // execute receives the effect's coroutine scope. When the URL is blank, both web view
            // actions are null.
            NovelScreenLoginHintEffect(
                loginHintKey,
                screenModel,
                onWebViewClick,
                context,
                onWebViewLoginClick ?: onWebViewClick,
                lastEvaluatedLoginHintKey,
                successState,
                lastShownLoginHintKey,
            ).execute(this)
        }
        // Starts once each time the screen enters composition and is cancelled when it leaves.
        LaunchedEffect(Unit) {
            screenModel.collectEvents(context)
        }

        // The arguments are positional up to onSimilarTitlesClicked, so their order must match the
        // presentation composable's parameters. Swapping two lambdas of the same type would still
        // compile.
        eu.kanade.presentation.entries.novel.NovelScreen(
            successState,
            fromSource,
            screenModel.snackbarHostState,
            navigator::pop,
            if (successState.chapters.isEmpty()) {
                // When there are no chapters, this null is passed in place of a continue-reading
                // action.
                null
            } else {
                // The chapter to resume is resolved when tapped, from the novel's latest
                // history entry (nentry).
                NovelScreenExternalSyntheticLambda57(scope, screenModel, navigator, successState)
            },
            readingStarted,
            screenModel::toggleFavorite,
            (screenModel::setFetchInterval).takeIf { successState.novel.favorite },
            { showNotesDialog = true },
            { showEditMetadataDialog = true },
            screenModel::editCategories,
            { query, global -> scope.launch { performNovelSearch(navigator, query, global) } },
            NovelScreenExternalSyntheticLambda6(scope, this@NovelScreen, navigator, successState, 0),
            { query -> scope.launch { performNovelSourceSearch(navigator, successState.source.id, query) } },
            { query -> scope.launch { performNovelSourceSearch(navigator, successState.source.id, query) } },
            screenModel::showCoverDialog,
            screenModel::showSettingsDialog,
            if (!isNovelUrlBlank) {
                {
                    // Unlike onWebViewClick, this builds the intent with forceGlobal = true and
                    // starts it with context.startActivity. runCatching discards any failure,
                    // including the case where no activity can handle it.
                    scope.launch {
                        runCatching {
                            getOpenNovelWebViewIntent(
                                context = context,
                                novelUrl = novelUrl,
                                novelId = successState.novel.id,
                                novelTitle = successState.novel.title,
                                sourceId = successState.source.id,
                                forceGlobal = true,
                            )?.let(context::startActivity)
                        }
                    }
                }
            } else {
                null
            },
            onWebViewClick,
            if (availability.showSourceSettings) {
                // The source settings action is passed only when availability.showSourceSettings
                // is true.
                NovelScreenExternalSyntheticLambda59(navigator, successState, 0)
            } else {
                null
            },
            NovelScreenExternalSyntheticLambda59(navigator, successState, 1).takeIf { availability.showMigrate },
            {
                // With a tracker logged in, the model sets the TrackSheet dialog, which the when
                // block below renders. Otherwise the tracker settings screen is pushed.
                if (successState.hasLoggedInTrackers) {
                    screenModel.showTrackDialog()
                } else {
                    navigator.push(NovelTrackerSettingsScreen())
                }
            },
            successState.trackingCount,
            { showBatchDownloadDialog = true },
            { showTranslatedDownloadDialog = true }.takeIf { geminiEnabled },
            { showEpubExportSheet = true },
            { chapter -> scope.launch { openChapter(screenModel, navigator, chapter.id, successState.novel.source) } },
            { chapter -> if (geminiEnabled) screenModel.startChapterTranslation(chapter) },
            { chapter -> if (geminiEnabled) screenModel.editChapterTranslation(chapter) },
            { items -> screenModel.runChapterDownloadActions(context, successState.novel, items) },
            { chapter ->
                pendingTranslatedChapter = chapter
                // Only stores the chapter and opens TranslatedDownloadOptionsDialog below; the
                // choice made there decides what happens next.
                showTranslatedDownloadOptions = true
            },
            { chapter -> screenModel.clearChapterTranslation(chapter) },
            screenModel::bookmarkChapters,
            screenModel::markChaptersRead,
            screenModel::markChaptersUnread,
            screenModel.chapterSwipeStartAction,
            screenModel.chapterSwipeEndAction,
            screenModel::chapterSwipe,
            screenModel::toggleTranslationFilter,
            successState.scanlatorChapterCounts,
            successState.selectedScanlator,
            screenModel::setSelectedScanlator,
            successState.scanlatorChapterCounts.size > 1,
            successState.chapterPageCurrent,
            successState.chapterPageTotal,
            successState.chapterPageLoading,
            screenModel::setChapterPageIndex,
            screenModel::setChapterPageSize,
            screenModel::openTranslationBatchPanel,
            screenModel::fetchAllFromSource,
            screenModel::toggleAllSelection,
            // The selection's downloaded chapters are deleted (DeleteDownloadedSelectedChaptersAction).
            { DeleteDownloadedSelectedChaptersAction(screenModel)() },
            screenModel::removeChapterTranslation,
            screenModel::invertSelection,
            screenModel::clearSummary,
            screenModel::toggleSelection,
            screenModel::dismissTtsError,
            {
                // For a favorite, any model dialog is dismissed first and the category screen is
                // pushed for this one novel id. A non-favorite is added to the library instead.
                if (successState.novel.favorite) {
                    screenModel.dismissDialog()
                    navigator.push(
                        eu.kanade.tachiyomi.ui.entries.novel.interactor.ChangeNovelCategoryScreen(
                            novelIds = listOf(successState.novel.id),
                        ),
                    )
                } else {
                    screenModel.toggleFavorite()
                }
            },
            // Similar titles, while entry suggestions are on.
            onSimilarTitlesClicked = if (suggestionsEnabled) {
                // Null when entry suggestions are turned off.
                NovelScreenSuggestionsAction(screenModel, successState, navigator)
            } else {
                null
            },
            // The genres picked on the info card, as the source's filters (NovelScreenSearchGenres).
            onMarkPreviousAsRead = NovelScreenMarkPreviousChapterRead(screenModel),
            onSearchSelectedGenres = { genres ->
                NovelScreenExternalSyntheticLambda6(scope, this@NovelScreen, navigator, successState, 1)(genres.toList())
            },
            // A similar title opens its entry in an installed source, else the global search.
            onSuggestionClicked = { item -> scope.launch { pushSuggestionScreen(navigator, item) } },
            onRetrySuggestions = RetrySuggestionsAction(screenModel),
            onMultiDownloadClicked = DownloadSelectedChaptersAction(screenModel),
            // The title's web address goes to the share sheet.
            onShareClicked = if (!isNovelUrlBlank) {
                { NovelScreenExternalSyntheticLambda58(scope, novelUrl, successState, context, this@NovelScreen, 0)() }
            } else {
                null
            },
        )

        // The second callback swaps this dialog for the chapter picker. The third receives the
        // flag's state object so the helper can close the dialog.
        if (showBatchDownloadDialog) {
            NovelBatchDownloadDialog(
                { showBatchDownloadDialog = false },
                {
                    // The chapter list is captured once, when the picker opens, and is not
                    // refreshed while the picker stays open.
                    downloadPickerChapters = screenModel.getDownloadPickerChapters(context)
                    showBatchDownloadDialog = false
                    showDownloadChapterPickerDialog = true
                },
                // The chosen action goes straight to the download, with no chapter picker step.
                { action, amount -> NovelScreenTwoArgCallback(0, screenModel, showBatchDownloadDialogState)(action, amount) },
            )
        }
        // Confirm closes the picker before starting the download of the picked ids.
        if (showDownloadChapterPickerDialog) {
            NovelDownloadChapterPickerDialog(
                stringResource(AYMR.strings.novel_download_select_chapters_title),
                downloadPickerChapters,
                { showDownloadChapterPickerDialog = false },
                { chapterIds ->
                    showDownloadChapterPickerDialog = false
                    screenModel.downloadChapters(context, chapterIds)
                },
            )
        }
        // The third callback closes the dialog and starts a translated download from the chosen
        // format, amount and not-downloaded-only flag, without any picker.
        if (showTranslatedDownloadDialog) {
            NovelTranslatedDownloadDialog(
                { showTranslatedDownloadDialog = false },
                // The chapters with a translation not saved in the chosen format yet, a snapshot taken
                // when the picker opens (nothing to save: a toast, and the dialog stays).
                OnTranslatedDownloadFormatSelected(
                    screenModel,
                    context,
                    translatedDownloadFormatState,
                    translatedDownloadChaptersState,
                    showTranslatedDownloadDialogState,
                    showTranslatedDownloadChapterPickerState,
                )::invoke,
                { format, amount, onlyNotDownloaded ->
                    showTranslatedDownloadDialog = false
                    // Reads the format chosen in the dialog from translatedDownloadChaptersState;
                    // the picker shows the chapter list that the format step wrote there.
                    screenModel.startTranslatedDownload(context, format, amount, onlyNotDownloaded)
                },
            )
        }
        // The picker lists translatedDownloadChapters, which OnTranslatedDownloadFormatSelected
        // filled before this flag was set.
        if (showTranslatedDownloadChapterPicker) {
            NovelDownloadChapterPickerDialog(
                stringResource(AYMR.strings.novel_translated_download_select_title),
                translatedDownloadChapters,
                { showTranslatedDownloadChapterPicker = false },
                { chapterIds ->
                    showTranslatedDownloadChapterPicker = false
                    // The format comes from the earlier format dialog stored in
                    // translatedDownloadFormatState.
                    screenModel.downloadTranslatedChapters(context, chapterIds, translatedDownloadFormatState.value ?: NovelTranslatedDownloadFormat.TXT)
                },
            )
        }

        // Saving launches a coroutine that updates only the notes field, keyed by the novel id.
        // The save callback itself does not reset showNotesDialog.
        if (showNotesDialog) {
            AuroraNoteEditorDialog(
                successState.novel.notes,
                { showNotesDialog = false },
                { notes ->
                    scope.launch {
                        updateNovel.await(
                            NovelUpdate(
                                id = successState.novel.id,
                                notes = notes,
                            ),
                        )
                    }
                },
            )
        }

        // The author and status fall back from the custom values to the source values. Artist is
        // passed as null, and reset delegates to resetMetadata.
        if (showEditMetadataDialog) {
            EditMetadataSheet(
                { showEditMetadataDialog = false },
                successState.novel.displayTitle,
                successState.novel.customAuthor ?: successState.novel.author,
                null,
                successState.novel.displayDescription,
                successState.novel.displayGenre,
                successState.novel.customStatus ?: successState.novel.status,
                false,
                { title, author, artist, description, genre, status ->
                    screenModel.updateMetadata(title, author, artist, description, genre, status)
                },
                { screenModel.resetMetadata() },
            )
        }

        // OK closes the dialog and then downloads translatedExportChapter in the selected format.
        // If the chapter lookup at the options step found nothing, OK only closes the dialog.
        if (showTranslatedExportFormatDialog) {
            AlertDialog(
                onDismissRequest = { showTranslatedExportFormatDialog = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                            showTranslatedExportFormatDialog = false
                            translatedExportChapter?.let { chapter ->
                                screenModel.downloadTranslatedChapter(context, chapter, translatedExportFormat)
                            }
                        },
                    ) {
                        Text(text = stringResource(MR.strings.action_ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showTranslatedExportFormatDialog = false }) {
                        Text(text = stringResource(MR.strings.action_cancel))
                    }
                },
                title = {
                    Text(text = stringResource(AYMR.strings.novel_translated_download_format_title))
                },
                text = {
                    Column {
                        // Each format entry gets one radio row, labelled with its enum name as is.
                        NovelTranslatedDownloadFormat.entries.forEach { format ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                RadioButton(
                                    selected = translatedExportFormat == format,
                                    onClick = { translatedExportFormat = format },
                                )
                                Text(text = format.name)
                            }
                        }
                    }
                },
            )
        }

        // Dismiss clears the pending chapter. The second option prepares the format dialog, and
        // the third starts a translation of the pending chapter and then clears it.
        if (showTranslatedDownloadOptions) {
            TranslatedDownloadOptionsDialog(
                {
                    showTranslatedDownloadOptions = false
                    pendingTranslatedChapter = null
                },
                {
                    showTranslatedDownloadOptions = false
                    // The chapter is looked up again by id in the current chapter list. For
                    // example, if pending chapter 42 is no longer listed, the result is null and
                    // the format dialog's OK downloads nothing. Here pendingTranslatedChapter is
                    // not cleared.
                    translatedExportChapter = successState.chapters.find { it.id == pendingTranslatedChapter?.id }
                    // Each opening of the format dialog starts from TXT, not from the last format
                    // chosen.
                    translatedExportFormat = NovelTranslatedDownloadFormat.TXT
                    showTranslatedExportFormatDialog = true
                },
                {
                    showTranslatedDownloadOptions = false
                    pendingTranslatedChapter?.let { screenModel.startChapterTranslation(it) }
                    pendingTranslatedChapter = null
                },
            )
        }

        // The sheet is seeded with the chapters, the downloaded ids, the current selection and the
        // saved export options. The progress value locks it open while an export runs.
        if (showEpubExportSheet) {
            NovelEpubExportSheet(
                successState.chapters,
                successState.downloadedChapterIds,
                epubPrefs.destinationTreeUri,
                epubPrefs.applyReaderTheme,
                epubPrefs.includeCustomCss,
                epubPrefs.includeCustomJs,
                epubExportProgress,
                {
                    // A running export keeps the sheet open.
                    if (epubExportProgress == null) showEpubExportSheet = false
                },
                successState.selectedChapterIds,
                { downloadedOnly, startChapter, endChapter, destinationTreeUri, applyReaderTheme, includeCustomCss, includeCustomJs ->
                    // The first commit's exportNovelEpub: the options saved, the progress shown, the
                    // sheet closed on success (with no folder typed the EPUB goes to the share sheet).
                    scope.launch {
                        // exportNovelEpub gets the progress and sheet state objects so it can
                        // report progress and close the sheet from the coroutine.
                        exportNovelEpub(
                            screenModel,
                            destinationTreeUri,
                            applyReaderTheme,
                            includeCustomCss,
                            includeCustomJs,
                            successState,
                            downloadedOnly,
                            this@NovelScreen,
                            context,
                            epubExportProgressState,
                            startChapter,
                            endChapter,
                            showEpubExportSheetState,
                        )
                    }
                },
            )
        }

        // The model's dialog field chooses at most one of these dialogs; null renders nothing.
        when (val dialog = successState.dialog) {
            null -> {}
            NovelScreenModel.Dialog.SettingsSheet -> {
                // Every filter, sort and display setter goes straight to the model, along with
                // saving or resetting the defaults.
                NovelChapterSettingsDialog(
                    screenModel::dismissDialog,
                    successState.novel,
                    successState.downloadedOnly,
                    screenModel::setDownloadedFilter,
                    screenModel::setUnreadFilter,
                    screenModel::setBookmarkedFilter,
                    screenModel::setSorting,
                    screenModel::setDisplayMode,
                    screenModel::setCurrentSettingsAsDefault,
                    screenModel::resetToDefaultSettings,
                )
            }
            NovelScreenModel.Dialog.TrackSheet -> {
                // The manga track info screen is reused for the novel's id, source and title,
                // under the novel trackers title. Dismissal goes back to the model.
                NavigatorAdaptiveSheet(
                    MangaTrackInfoDialogHomeScreen(
                        successState.novel.id,
                        successState.source.id,
                        successState.novel.title,
                        stringResource(AYMR.strings.novel_trackers_title),
                        true,
                    ),
                    { it.lastItem is MangaTrackInfoDialogHomeScreen },
                    screenModel::dismissDialog,
                )
            }
            is NovelScreenModel.Dialog.EditTranslation -> {
                // remember is keyed on the dialog, so a new EditTranslation instance resets the
                // field to its text. Typed edits survive recomposition only while the same dialog
                // stays.
                var text by remember(dialog) { mutableStateOf(dialog.text) }
                // Save passes the edited text for the dialog's chapter to saveChapterTranslation;
                // this code does not dismiss the dialog on save.
                AlertDialog(
                    onDismissRequest = screenModel::dismissDialog,
                    title = { Text(stringResource(AYMR.strings.novel_translation_edit) + ": " + dialog.chapter.name) },
                    text = {
                        androidx.compose.material3.OutlinedTextField(
                            value = text,
                            onValueChange = { text = it },
                            modifier = androidx.compose.ui.Modifier.testTag("novel_translation_edit_text"),
                        )
                    },
                    confirmButton = {
                        TextButton(onClick = { screenModel.saveChapterTranslation(dialog.chapter, text) }) {
                            Text(stringResource(MR.strings.action_save))
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = screenModel::dismissDialog) { Text(stringResource(MR.strings.action_cancel)) }
                    },
                )
            }
            is NovelScreenModel.Dialog.TranslationBatchSheet -> {
                // If the anchor id is not in the chapter list, the sheet gets an empty name but
                // still receives the id.
                val anchorChapter = successState.chapters.firstOrNull { it.id == dialog.anchorChapterId }
                NovelTranslationBatchSheet(
                    screenModel::dismissDialog,
                    anchorChapter?.name ?: "",
                    dialog.anchorChapterId,
                    successState.processedChapters,
                    successState.selectedChapterIds,
                    successState.downloadedChapterIds,
                    NovelScreenLambda47(screenModel, dialog),
                )
            }
            NovelScreenModel.Dialog.FullCover -> {
                // A separate cover model is kept for this novel. The cover dialog waits, showing a
                // loading screen, until its state is non-null.
                val coverScreenModel = rememberScreenModel { NovelCoverScreenModel(successState.novel.id) }
                val coverNovelState by coverScreenModel.state.collectAsStateWithLifecycle()
                val coverNovel = coverNovelState
                if (coverNovel != null) {
                    // The launcher is registered only once the cover has loaded. A null URI, as
                    // when picking is cancelled, leaves the cover unchanged.
                    val getContent = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) {
                        if (it == null) return@rememberLauncherForActivityResult
                        coverScreenModel.editCover(context, it)
                    }
                    // Re-checked whenever coverNovel changes, so a new cover state after an edit
                    // or delete updates the custom cover flag.
                    val isCustomCover = remember(coverNovel) {
                        coverScreenModel.coverCache.getCustomCoverFile(coverNovel.id).exists()
                    }
                    NovelCoverDialog(
                        coverNovel,
                        isCustomCover,
                        coverScreenModel.snackbarHostState,
                        NovelScreenExternalSyntheticLambda49(coverScreenModel, context, 0),
                        NovelScreenExternalSyntheticLambda49(coverScreenModel, context, 1),
                        { action ->
                            when (action) {
                                // EDIT opens the content picker limited to image MIME types, and
                                // the chosen URI arrives in the launcher callback above.
                                EditCoverAction.EDIT -> getContent.launch("image/*")
                                EditCoverAction.DELETE -> coverScreenModel.deleteCustomCover(context)
                            }
                        },
                        screenModel::dismissDialog,
                    )
                } else {
                    LoadingScreen()
                }
            }
            is NovelScreenModel.Dialog.ChangeCategory -> {
                // The dialog's initial selection preselects the categories. Editing categories
                // pushes NovelCategoryScreen, and the include and exclude lists go to
                // NovelScreenTwoArgCallback along with the dialog.
                ChangeCategoryDialog(
                    dialog.initialSelection,
                    { screenModel.dismissDialog() },
                    { navigator.push(NovelCategoryScreen()) },
                    { include, exclude -> NovelScreenTwoArgCallback(1, screenModel, dialog)(include, exclude) },
                )
            }
        }
    }
}
