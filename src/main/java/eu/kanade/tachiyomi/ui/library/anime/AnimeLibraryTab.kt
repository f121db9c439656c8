/*
 * Hosts the whole library under one tab. A top tab row and pager switch between the anime, manga
 * and novel sections, whose screen models are created once here and whose state is collected as
 * Compose state. Each section is drawn by the same generic LibrarySectionPage. It is given lambdas
 * that read titles, covers and counts from that section's item type and send taps, selection and
 * bulk actions back to its model. Dialogs follow each model's dialog field and local flags for the
 * novel pickers, and are composed after the main column so they lie over it.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context
import androidx.activity.compose.BackHandler
import eu.kanade.tachiyomi.ui.player.PlayerActivity
import tachiyomi.domain.items.episode.model.Episode
import com.tadami.aurora.R
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items as gridItems
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import eu.kanade.tachiyomi.ui.series.manga.MangaSeriesScreen
import eu.kanade.tachiyomi.ui.series.novel.NovelSeriesScreen
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import eu.kanade.presentation.library.auroraLibraryCardStyleOptions
import eu.kanade.presentation.library.manga.components.AddToSeriesDialog
import eu.kanade.tachiyomi.ui.library.novel.collectQueryEvents
import eu.kanade.tachiyomi.ui.library.novel.openAddToSeries
import tachiyomi.domain.library.model.AuroraLibraryCardStyle
import tachiyomi.domain.library.model.LibraryDisplayMode
import tachiyomi.domain.library.novel.model.NovelLibrarySort
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab as TabItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import eu.kanade.presentation.library.components.GlobalSearchItem
import eu.kanade.presentation.library.manga.MangaLibrarySeriesCoverLambda
import eu.kanade.presentation.library.novel.components.SeriesStackedCoverCard as NovelSeriesStackedCoverCard
import tachiyomi.domain.entries.novel.model.asNovelCover
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.TabOptions
import eu.kanade.presentation.library.novel.NovelLibraryItem
import eu.kanade.presentation.library.novel.NovelLibraryAuroraSearchItem
import eu.kanade.presentation.theme.aurora.adaptive.rememberAuroraAdaptiveSpec
import eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch.GlobalNovelSearchScreen
import eu.kanade.presentation.util.Tab
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreen
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreen
import eu.kanade.tachiyomi.ui.entries.novel.NovelDownloadAction
import eu.kanade.tachiyomi.ui.entries.novel.NovelDownloadActionClick
import eu.kanade.presentation.entries.DownloadAction
import eu.kanade.tachiyomi.ui.entries.novel.NovelDownloadChapterPickerDialog
import eu.kanade.tachiyomi.ui.entries.novel.NovelTranslatedDownloadDialog
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreen
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel
import eu.kanade.tachiyomi.data.library.anime.AnimeLibraryUpdateJob
import eu.kanade.tachiyomi.data.library.manga.MangaLibraryUpdateJob
import eu.kanade.tachiyomi.data.library.novel.NovelLibraryUpdateJob
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryTabContentRandomEntry
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryTabExternalSyntheticLambda6
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryTabContentResetFilters
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryTabContentToggleRangeSelection
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryTabContentToggleSelection
import eu.kanade.tachiyomi.ui.library.novel.showRefreshSnackbar
import eu.kanade.tachiyomi.ui.library.novel.libraryNovels
import eu.kanade.tachiyomi.ui.library.novel.selectedNovels
import kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import tachiyomi.core.common.preference.CheckboxState
import tachiyomi.core.common.preference.TriState
import tachiyomi.core.common.preference.Preference
import tachiyomi.domain.library.service.LibraryPreferences
import dev.icerock.moko.resources.StringResource
import tachiyomi.domain.category.model.Category
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.EmptyScreen
import tachiyomi.presentation.core.util.collectAsState as collectPreferenceAsState

/**
 * The Library tab of the home shell: a pager over the library's sections, each with its category
 * tabs (with entry counts), a search field, the filter sheet and the selection actions.
 */
object AnimeLibraryTab : Tab {

    /** The library's sections, in pager order. */
    enum class Section { Anime, Manga, Novel }

    /** The sections whose libraries are in the build. */
    val sections: List<Section> = listOf(Section.Anime, Section.Manga, Section.Novel)

    /** Plays [episode] of its anime in the player. */
    fun openEpisode(context: Context, episode: Episode) {
        // Passes both the anime id and the episode id, so the player can open that episode of that
        // anime.
        context.startActivity(PlayerActivity.newIntent(context, episode.animeId, episode.id))
    }

    /** home: a section the Home hub asks the library to show (its "open library"). */
    val requestSectionEvent = Channel<Section>(Channel.UNLIMITED)

    /**
     * Read during composition, so the getter is composable and can resolve the localized title and
     * remember the icon painter.
     */
    override val options: TabOptions
        @Composable
        get() = TabOptions(
            index = 0u,
            title = stringResource(MR.strings.label_library),
            icon = rememberVectorPainter(Icons.Outlined.CollectionsBookmark),
        )

    /**
     * The three screen models are held at tab level, so a section keeps its search, selection and
     * dialog while the pager moves to another section.
     */
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val novelModel = rememberScreenModel { NovelLibraryScreenModel() }
        val novelState by novelModel.state.collectAsState()
        val mangaModel = rememberScreenModel { MangaLibraryScreenModel() }
        val mangaState by mangaModel.state.collectAsState()
        val animeModel = rememberScreenModel { AnimeLibraryScreenModel() }
        val animeState by animeModel.state.collectAsState()
        // True when any section has a selection, not only the visible one; both the bottom bar and
        // the back handler react to it.
        val selectionMode = novelState.selectionMode || mangaState.selectionMode || animeState.selectionMode
        val snackbarHostState = remember { SnackbarHostState() }
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        // One page per entry of sections, in that order, so a page index maps straight to
        // sections[index].
        val pagerState = rememberPagerState { sections.size }
        // One preferences object serves every section. Novel and manga share displayMode, while
        // anime reads its own animeDisplayMode.
        val libraryPreferences = novelModel.libraryPreferences
        val displayMode by libraryPreferences.displayMode().collectPreferenceAsState()
        val animeDisplayMode by libraryPreferences.animeDisplayMode().collectPreferenceAsState()
        // The card style is shared by all three sections and by every grid card.
        val cardStyle by libraryPreferences.auroraLibraryCardStyle().collectPreferenceAsState()
        // The picked .epub goes into the local novel source.
        val epubPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) scope.launch { importEpubAndReport(novelModel, uri, snackbarHostState, context) }
        }

        // The anime and manga update jobs, for the section or the entries of one category.
        val reportUpdate: (Boolean, Any?) -> Unit = { started, category ->
            scope.launch { if (category == null) showRefreshSnackbar(started, snackbarHostState, context) else showLibraryUpdateFeedback(started, snackbarHostState, context) }
        }
        // A null category starts the whole anime library update (ids null). Otherwise only the ids
        // shown on that category's page are passed, which are the entries left after the current
        // search. Example: with a search on, a category of ten anime of which two match starts the
        // job for those two ids.
        val updateAnime: (Any?) -> Unit = { category ->
            val ids = (category as Category?)?.let { animeState.library[it].orEmpty().map { item -> item.libraryAnime.anime.id } }
            reportUpdate(AnimeLibraryUpdateJob.startNow(context, ids), category)
        }
        // A manga tile can be a series of several manga, so every manga id inside each tile of the
        // category is collected; a null category again means the whole manga library.
        val updateManga: (Any?) -> Unit = { category ->
            val ids = (category as Category?)?.let { mangaState.library[it].orEmpty().flatMap { item -> item.libraryMangas.map { manga -> manga.manga.id } } }
            reportUpdate(MangaLibraryUpdateJob.startNow(context, ids), category)
        }

        // The one selected novel's chapter pickers: queue downloads, or save stored translations as files.
        val novelBatchPickerChapters = remember { mutableStateOf<List<*>>(emptyList<Any>()) }
        // Each novel picker dialog below is shown while its flag is true, and the dialog clears
        // the flag on dismiss or confirm.
        val showNovelBatchChapterPickerDialog = remember { mutableStateOf(false) }
        val showNovelTranslatedDownloadDialog = remember { mutableStateOf(false) }
        val showNovelTranslatedChapterPickerDialog = remember { mutableStateOf(false) }
        // The format picked in the translated download dialog, kept until its chapter picker
        // confirms, because that download needs it.
        val novelTranslatedPickerFormat = remember { mutableStateOf<NovelTranslatedDownloadFormat?>(null) }
        // Filled with the candidate chapters before the translated chapter picker opens; the
        // picker keeps only the NovelChapter elements.
        val novelTranslatedPickerChapters = remember { mutableStateOf<List<Any?>>(emptyList()) }

        // A title opened from the library searches the library (the novel section) for a query.
        LaunchedEffect(Unit) { collectQueryEvents(novelModel) }

        // home: the section the Home hub asked for.
        LaunchedEffect(Unit) {
            // The channel's buffer is unlimited, so a request sent while this tab is not composed
            // waits and is applied once this loop starts. scrollToPage jumps without animation.
            // The loop lasts as long as Content stays composed.
            for (section in requestSectionEvent) pagerState.scrollToPage(sections.indexOf(section))
        }
        // The bar hides while entries are selected.
        LaunchedEffect(selectionMode) {
            // Keyed on selectionMode, so the visibility is sent once per change instead of on
            // every recomposition.
            sendBottomNavVisibility(selectionMode)
        }
        // Back clears the shown section's selection, else a search.
        val novelSearch = novelState.searchQuery != null
        val mangaSearch = mangaState.searchQuery != null
        val animeSearch = animeState.searchQuery != null
        // The search field turns empty text into null, so a non-null query means search text is
        // typed. When there is neither a selection nor a search, back is not intercepted here and
        // goes on to the navigator or the system.
        BackHandler(enabled = selectionMode || novelSearch || mangaSearch || animeSearch) {
            // Built with the currently shown section and invoked at once, so which section is
            // cleared is decided at the moment back is pressed.
            AnimeLibraryClearSelectionOrSearchAction(
                selectionMode, sections.getOrNull(pagerState.currentPage), animeModel, mangaModel, novelModel,
                novelSearch || mangaSearch || animeSearch, novelSearch, mangaSearch, animeSearch,
            )()
        }

        // The column stacks the section tabs, the section pager and the snackbar host; weight 1
        // gives the pager all the height the other two leave.
        Column(Modifier.fillMaxSize()) {
            // Both the tabs and the pager read pagerState.currentPage, so tapping a tab animates
            // the pager and swiping the pager moves the tab highlight.
            PrimaryTabRow(selectedTabIndex = pagerState.currentPage) {
                sections.forEachIndexed { index, section ->
                    TabItem(
                        selected = pagerState.currentPage == index,
                        onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                        text = { Text(sectionTitle(section)) },
                    )
                }
            }
            // Callbacks are built per page from sections[page], so a page's actions target its own
            // section even while a neighbouring page is composed during a swipe.
            HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
                // The settings button opens the settings of the page's section.
                val onSettings = AnimeLibraryTabLambda7(sections[page], animeModel, mangaModel, novelModel, 0)
                // An anime or manga category update takes the section's category at its shown index.
                val onUpdate: (Category?) -> Unit = { category ->
                    if (category == null) {
                        // Updates the whole library of the page's section. The novel section
                        // passes its own onUpdate, so only anime and manga pages reach this
                        // branch.
                        if (sections[page] == Section.Anime) updateAnime(null) else updateManga(null)
                    } else {
                        // Constructed inside the tap handler, so the active category indices and
                        // states handed over are read when the button is pressed, not when the
                        // page was composed.
                        AnimeLibraryTabLambda8(
                            sections[page], updateAnime, animeModel.activeCategoryIndex, updateManga, mangaModel.activeCategoryIndex, {},
                            mutableStateOf(animeState), mutableStateOf(mangaState),
                        )()
                    }
                }
                when (sections[page]) {
                    Section.Novel -> NovelSection(
                        state = novelState,
                        model = novelModel,
                        displayMode = displayMode,
                        cardStyle = cardStyle,
                        onOpen = AnimeLibraryTabLambda76(navigator, 3),
                        // A negative id stands for a novel series.
                        onOpenSeries = { AnimeLibraryTabLambda76(navigator, 3)(-it) },
                        onContinue = { item ->
                            scope.launch { openNextNovelChapter(navigator, snackbarHostState, context, novelModel, item) }
                        },
                        onImportEpub = { epubPicker.launch(arrayOf("application/epub+zip")) },
                        onSettings = onSettings,
                        onRandom = {
                            scope.launch { NovelLibraryTabContentRandomEntry(navigator, snackbarHostState, context, mutableStateOf(novelState))() }
                        },
                        onDownload = { action, amount ->
                            scope.launch { runNovelDownloadAction(novelModel, action, amount, context, snackbarHostState) }
                        },
                        onPickChapters = {
                            scope.launch {
                                // Given the chapter list holder and the visibility flag that the
                                // batch picker dialog further down reads, plus a separate flag
                                // holder created just for this call.
                                showNovelBatchChapterPicker(
                                    novelModel, snackbarHostState, context, novelBatchPickerChapters,
                                    mutableStateOf(false), showNovelBatchChapterPickerDialog,
                                )
                            }
                        },
                        onTranslatedDownload = { showNovelTranslatedDownloadDialog.value = true },
                        onUpdate = { category ->
                            // The whole library, or one category.
                            val started = NovelLibraryUpdateJob.startNow(context, category?.id)
                            scope.launch {
                                // startNow already ran before this coroutine was launched, so the
                                // job starts on the tap and only the snackbar message waits for
                                // the scope.
                                if (category == null) {
                                    showRefreshSnackbar(started, snackbarHostState, context)
                                } else {
                                    showLibraryUpdateFeedback(started, snackbarHostState, context)
                                }
                            }
                        },
                    )
                    // When no manga of a series has unread chapters, the first manga is used, so
                    // continue still opens something; first() needs the series to hold at least
                    // one manga.
                    Section.Manga -> MangaSection(
                        state = mangaState,
                        model = mangaModel,
                        displayMode = displayMode,
                        cardStyle = cardStyle,
                        onContinue = { item ->
                            // A series goes on with its first manga that has a chapter left.
                            val manga = item.libraryMangas.firstOrNull { it.unreadCount > 0 } ?: item.libraryMangas.first()
                            scope.launch { openNextUnreadChapter(mangaModel, manga, context, snackbarHostState) }
                        },
                        onOpen = AnimeLibraryTabLambda76(navigator, 1),
                        onOpenSeries = AnimeLibraryTabLambda76(navigator, 2),
                        onRandom = { scope.launch { openRandomMangaItem(mangaModel, navigator, snackbarHostState, context) } },
                        onSettings = onSettings,
                        onUpdate = onUpdate,
                    )
                    // The anime section follows animeDisplayMode, and its continue button resolves
                    // the next unseen episode through the anime model before opening it.
                    Section.Anime -> AnimeSection(
                        state = animeState,
                        model = animeModel,
                        displayMode = animeDisplayMode,
                        cardStyle = cardStyle,
                        onOpen = AnimeLibraryTabLambda76(navigator, 0),
                        onRandom = { scope.launch { openRandomAnimeEntry(animeModel, navigator, snackbarHostState, context) } },
                        onContinue = { item -> scope.launch { openNextUnseenEpisode(animeModel, item.libraryAnime, context) } },
                        onSettings = onSettings,
                        onUpdate = onUpdate,
                    )
                }
            }
            // Updates, imports and downloads from every section report through this one host,
            // shown below the section pager.
            SnackbarHost(snackbarHostState)
        }

        // Each novel dialog closes the dialog in the model before running its action. For a
        // category change, the chosen ids are turned back into Category objects through
        // initialSelection, and ids without a match are dropped by mapNotNull.
        when (val dialog = novelState.dialog) {
            is NovelLibraryScreenModel.Dialog.ChangeCategory -> ChangeCategoryDialog(
                initialSelection = dialog.initialSelection,
                onDismissRequest = novelModel::closeDialog,
                onConfirm = { include, exclude ->
                    novelModel.closeDialog()
                    val categories = dialog.initialSelection.associate { it.value.id to it.value }
                    NovelLibraryTabExternalSyntheticLambda6(novelModel, dialog, 0)(include.mapNotNull(categories::get), exclude.mapNotNull(categories::get))
                },
            )
            is NovelLibraryScreenModel.Dialog.DeleteNovels -> NovelRemoveDialog(
                onDismissRequest = novelModel::closeDialog,
                onConfirm = { deleteFromLibrary, deleteChapters ->
                    novelModel.closeDialog()
                    NovelLibraryTabExternalSyntheticLambda6(novelModel, dialog, 1)(deleteFromLibrary, deleteChapters)
                },
            )
            // The novel section gets a three-page settings dialog, while anime and manga only get
            // the display page.
            NovelLibraryScreenModel.Dialog.SettingsSheet -> NovelSettingsDialog(novelModel)
            is NovelLibraryScreenModel.Dialog.AddToSeries -> SeriesPickerDialog(
                titles = dialog.seriesList.map { it.title },
                onDismissRequest = novelModel::closeDialog,
                onPick = { NovelAddSelectionToSeriesRef(novelModel)(dialog.seriesList[it]) },
            )
            NovelLibraryScreenModel.Dialog.CreateSeries -> CreateSeriesDialog(
                onDismissRequest = novelModel::closeDialog,
                onConfirm = NovelCreateSeriesRef(novelModel),
            )
            null -> Unit
        }
        // The holder is typed List<*>, so filterIsInstance keeps only NovelChapter values. The
        // flag is cleared before the download is launched so the dialog closes at once, and the
        // chosen ids go on as a set.
        if (showNovelBatchChapterPickerDialog.value) {
            NovelDownloadChapterPickerDialog(
                title = stringResource(AYMR.strings.novel_download_select_chapters_title),
                chapters = novelBatchPickerChapters.value.filterIsInstance<NovelChapter>(),
                onDismissRequest = { showNovelBatchChapterPickerDialog.value = false },
                onConfirm = { ids ->
                    showNovelBatchChapterPickerDialog.value = false
                    scope.launch { runNovelChapterIdsDownload(novelModel, ids.toSet(), context, snackbarHostState) }
                },
            )
        }
        // Choosing to pick chapters hands over the format holder, the candidate holder and both
        // flags, so the candidate loader can close this dialog and open the chapter picker.
        if (showNovelTranslatedDownloadDialog.value) {
            NovelTranslatedDownloadDialog(
                onDismissRequest = { showNovelTranslatedDownloadDialog.value = false },
                onPickChapters = { format ->
                    scope.launch {
                        showNovelTranslatedChapterCandidates(
                            format, novelModel, snackbarHostState, context, novelTranslatedPickerFormat,
                            novelTranslatedPickerChapters, showNovelTranslatedDownloadDialog, showNovelTranslatedChapterPickerDialog,
                        )
                    }
                },
                onConfirm = { format, amount, onlyNotDownloaded ->
                    showNovelTranslatedDownloadDialog.value = false
                    // A count takes the next ones not saved yet; otherwise all, or those not saved yet.
                    val action = when {
                        // A positive count wins over the not-downloaded switch. Example: amount 5
                        // with the switch on gives NEXT for 5; amount 0 with the switch on gives
                        // NOT_DOWNLOADED; amount 0 with it off gives ALL.
                        amount > 0 -> NovelDownloadAction.NEXT
                        onlyNotDownloaded -> NovelDownloadAction.NOT_DOWNLOADED
                        else -> NovelDownloadAction.ALL
                    }
                    scope.launch { runNovelTranslatedDownloadAction(novelModel, action, amount, format, context, snackbarHostState) }
                },
            )
        }
        // Shows the candidates loaded for the translated download. Confirming passes the format
        // holder itself, together with the chosen ids as a set.
        if (showNovelTranslatedChapterPickerDialog.value) {
            NovelDownloadChapterPickerDialog(
                title = stringResource(AYMR.strings.novel_translated_download_select_title),
                chapters = novelTranslatedPickerChapters.value.filterIsInstance<NovelChapter>(),
                onDismissRequest = { showNovelTranslatedChapterPickerDialog.value = false },
                onConfirm = { ids ->
                    showNovelTranslatedChapterPickerDialog.value = false
                    scope.launch {
                        runNovelTranslatedDownloadForChapters(novelModel, ids.toSet(), context, snackbarHostState, novelTranslatedPickerFormat)
                    }
                },
            )
        }
        // The settings sheet edits only animeDisplayMode. Removal hands the anime ids to
        // removeAnimes, and a category change passes the include and exclude ids straight to
        // setAnimeCategories with the ids the dialog was built for.
        when (val dialog = animeState.dialog) {
            AnimeLibraryScreenModel.Dialog.SettingsSheet -> DisplaySettingsDialog(
                prefs = libraryPreferences,
                displayModePreference = libraryPreferences.animeDisplayMode(),
                onDismissRequest = animeModel::closeDialog,
            )
            is AnimeLibraryScreenModel.Dialog.DeleteAnime -> RemoveDialog(
                onDismissRequest = animeModel::closeDialog,
                onConfirm = {
                    animeModel.closeDialog()
                    animeModel.removeAnimes(dialog.anime.map { it.id })
                },
            )
            is AnimeLibraryScreenModel.Dialog.ChangeCategory -> ChangeCategoryDialog(
                initialSelection = dialog.initialSelection,
                onDismissRequest = animeModel::closeDialog,
                onConfirm = { include, exclude ->
                    animeModel.closeDialog()
                    animeModel.setAnimeCategories(dialog.animeIds, include, exclude)
                },
            )
            null -> Unit
        }
        // Manga dialogs follow the anime ones and add the two series dialogs; the manga settings
        // edit displayMode, which the novel section shares.
        when (val dialog = mangaState.dialog) {
            MangaLibraryScreenModel.Dialog.SettingsSheet -> DisplaySettingsDialog(
                prefs = libraryPreferences,
                displayModePreference = libraryPreferences.displayMode(),
                onDismissRequest = mangaModel::closeDialog,
            )
            is MangaLibraryScreenModel.Dialog.DeleteManga -> RemoveDialog(
                onDismissRequest = mangaModel::closeDialog,
                onConfirm = {
                    mangaModel.closeDialog()
                    mangaModel.removeMangas(dialog.mangaIds)
                },
            )
            is MangaLibraryScreenModel.Dialog.ChangeCategory -> ChangeCategoryDialog(
                initialSelection = dialog.initialSelection,
                onDismissRequest = mangaModel::closeDialog,
                onConfirm = { include, exclude ->
                    mangaModel.closeDialog()
                    mangaModel.setMangaCategories(dialog.mangaIds, include, exclude)
                },
            )
            is MangaLibraryScreenModel.Dialog.AddToSeries -> AddToSeriesDialog(
                onDismissRequest = mangaModel::closeDialog,
                series = dialog.seriesList,
                onSelect = AddSelectionToSeriesAction(mangaModel),
                onNewSeries = mangaModel::openCreateSeries,
            )
            MangaLibraryScreenModel.Dialog.CreateSeries -> CreateSeriesDialog(
                onDismissRequest = mangaModel::closeDialog,
                onConfirm = CreateSeriesAction(mangaModel),
            )
            null -> Unit
        }
    }

    @Composable
    private fun sectionTitle(section: Section): String = when (section) {
        Section.Anime -> stringResource(AYMR.strings.label_anime)
        Section.Manga -> stringResource(AYMR.strings.label_manga)
        Section.Novel -> stringResource(AYMR.strings.label_novel)
    }

    /**
     * Maps NovelLibraryItem, either a single novel or a series, onto LibrarySectionPage. Series
     * keys get a "series-" prefix so a series and a novel with the same number don't clash, since
     * lazy list keys must be unique. A series counts as selected only when all its novels are. The
     * chapter picker entry is offered only when exactly one novel is selected.
     */
    @Composable
    private fun NovelSection(
        state: NovelLibraryScreenModel.State,
        model: NovelLibraryScreenModel,
        displayMode: LibraryDisplayMode,
        cardStyle: AuroraLibraryCardStyle,
        onOpen: (Long) -> Unit,
        onOpenSeries: (Long) -> Unit,
        onContinue: (NovelLibraryItem) -> Unit,
        onImportEpub: () -> Unit,
        onSettings: () -> Unit,
        onUpdate: (Category?) -> Unit,
        onRandom: () -> Unit,
        onDownload: (NovelDownloadAction, Int) -> Unit,
        onPickChapters: () -> Unit,
        onTranslatedDownload: () -> Unit,
    ) {
        val scope = rememberCoroutineScope()
        val navigator = LocalNavigator.currentOrThrow
        // Turned into a set once per composition, so each tile's selection check is a set lookup.
        val selectedIds = state.selection.map { it.id }.toSet()
        LibrarySectionPage(
            categories = state.categories,
            countOf = state::getItemCountForCategory,
            itemsOf = { state.library[it].orEmpty() },
            searchQuery = state.searchQuery,
            onSearch = model::search,
            selectionCount = selectedIds.size,
            isEmpty = !state.isLoading && state.isLibraryEmpty,
            displayMode = displayMode,
            cardStyle = cardStyle,
            key = { item -> if (item is NovelLibraryItem.Series) "series-${item.id}" else item.id },
            title = { it.title },
            cover = { item ->
                when (item) {
                    is NovelLibraryItem.Single -> item.libraryNovel.novel.thumbnailUrl
                    is NovelLibraryItem.Series -> item.coverNovel.thumbnailUrl
                }
            },
            unreadCount = { it.unreadCount },
            onContinue = onContinue,
            extraActions = {
                TextButton(onClick = onImportEpub) { Text(androidx.compose.ui.res.stringResource(R.string.novel_library_import_epub)) }
            },
            globalSearchItem = { query ->
                NovelLibraryAuroraSearchItem(rememberAuroraAdaptiveSpec(), query) { navigator.push(GlobalNovelSearchScreen(query)) }
            },
            seriesCover = { item ->
                if (item is NovelLibraryItem.Series) {
                    { NovelSeriesStackedCoverCard(item.librarySeries.novels.map { it.novel.asNovelCover() }, isSelected = item.libraryNovels().all { it.id in selectedIds }) }
                } else {
                    // A single novel has no stacked cover, so its grid card shows its thumbnail
                    // instead.
                    null
                }
            },
            isSelected = { item -> item.libraryNovels().all { it.id in selectedIds } },
            onClick = { item ->
                if (state.selectionMode) {
                    // In selection mode a tap only changes the selection and never opens the
                    // entry.
                    NovelLibraryTabContentToggleSelection(model)(item)
                } else {
                    // A single opens by its novel id, a series by its series id.
                    when (item) {
                        is NovelLibraryItem.Single -> onOpen(item.id)
                        is NovelLibraryItem.Series -> onOpenSeries(item.librarySeries.id)
                    }
                }
            },
            // With a selection on, a long press selects the range up to the pressed tile.
            onLongClick = { item ->
                if (state.selectionMode) NovelLibraryTabContentToggleRangeSelection(model)(item) else NovelLibraryTabContentToggleSelection(model)(item)
            },
            onSelectAll = model::selectAll,
            onClearSelection = model::clearSelection,
            onMarkRead = { model.markReadSelection(it) },
            onChangeCategory = model::openChangeCategoryDialog,
            onRemove = model::openDeleteDialog,
            onPin = model::setPinnedSelection,
            onCreateSeries = NovelOpenCreateSeriesRef(model),
            onAddToSeries = { scope.launch { model.openAddToSeries() } },
            onDownload = onDownload,
            onPickChapters = onPickChapters.takeIf { selectedIds.size == 1 },
            onTranslatedDownload = onTranslatedDownload,
            onFilter = onSettings,
            hasActiveFilters = state.hasActiveFilters,
            onUpdate = onUpdate,
            onRandom = onRandom,
        )
    }

    /** The anime section; a tap opens the anime, or toggles it in selection mode. */
    @Composable
    private fun AnimeSection(
        state: AnimeLibraryScreenModel.State,
        model: AnimeLibraryScreenModel,
        displayMode: LibraryDisplayMode,
        cardStyle: AuroraLibraryCardStyle,
        onOpen: (Long) -> Unit,
        onRandom: () -> Unit,
        onContinue: (AnimeLibraryItem) -> Unit,
        onSettings: () -> Unit,
        onUpdate: (Category?) -> Unit,
    ) {
        // The selection holds LibraryAnime, so membership is tested by anime id, the same id the
        // tiles use as their key.
        val selectedIds = state.selection.map { it.id }.toSet()
        val haptic = LocalHapticFeedback.current
        val navigator = LocalNavigator.currentOrThrow
        // Anime tiles are always single entries, so the key is the plain id and no series cover is
        // given. Mark read is turned off by null, and the filter button reads Display and is never
        // highlighted. Page changes reach the model through the callable built with 3.
        LibrarySectionPage(
            categories = state.categories,
            countOf = state::getAnimeCountForCategory,
            itemsOf = { state.library[it].orEmpty() },
            searchQuery = state.searchQuery,
            onSearch = model::search,
            selectionCount = selectedIds.size,
            isEmpty = !state.isLoading && state.isLibraryEmpty,
            displayMode = displayMode,
            cardStyle = cardStyle,
            key = { it.id },
            title = { it.libraryAnime.anime.title },
            cover = { it.libraryAnime.anime.thumbnailUrl },
            unreadCount = { it.libraryAnime.unseenCount },
            onContinue = onContinue,
            // A search can go on in the anime sources.
            globalSearchItem = { query -> GlobalSearchItem(query, AnimeLibraryTabLambda99(navigator, mutableStateOf(state), 0)) },
            isSelected = { it.id in selectedIds },
            onClick = { item -> if (state.selectionMode) model.toggleSelection(item.libraryAnime) else onOpen(item.id) },
            // With a selection on, a long press selects the range up to the pressed anime.
            onLongClick = { item ->
                if (state.selectionMode) AnimeLibraryTabLambda78(model, haptic, 0)(item.libraryAnime) else model.toggleSelection(item.libraryAnime)
            },
            onSelectAll = model::selectAll,
            onClearSelection = model::clearSelection,
            onMarkRead = null,
            onChangeCategory = OpenChangeCategoryDialogAction(model),
            onRemove = DeleteAnimeDialogAction(model),
            onPageChanged = { AnimeLibraryTabLambda79(model, 3)(it) },
            onRandom = onRandom,
            onPin = { AnimeLibraryTabLambda49(mutableStateOf(state), model)(it) },
            onDownloadUnseen = DownloadUnseenSelectionAction(model),
            onFilter = onSettings,
            filterLabel = MR.strings.action_display,
            hasActiveFilters = false,
            onUpdate = onUpdate,
        )
    }

    /**
     * Maps MangaLibraryItem, a single manga or a series of several, onto LibrarySectionPage. The
     * cover is the first manga's thumbnail, or null for a series with none, and a series tile is
     * selected only when all its manga are.
     */
    @Composable
    private fun MangaSection(
        state: MangaLibraryScreenModel.State,
        model: MangaLibraryScreenModel,
        displayMode: LibraryDisplayMode,
        cardStyle: AuroraLibraryCardStyle,
        onContinue: (MangaLibraryItem) -> Unit,
        onOpen: (Long) -> Unit,
        onOpenSeries: (Long) -> Unit,
        onRandom: () -> Unit,
        onSettings: () -> Unit,
        onUpdate: (Category?) -> Unit,
    ) {
        // Ids of the selected manga; series tiles are checked against this set for each of their
        // manga.
        val selectedIds = state.selection.map { it.id }.toSet()
        val navigator = LocalNavigator.currentOrThrow
        // Unlike the novel and anime sections, a long press here toggles each manga of the tile
        // the same way a tap does in selection mode, with no range. The shown category index is
        // written straight into the model.
        LibrarySectionPage(
            categories = state.categories,
            countOf = state::getItemCountForCategory,
            itemsOf = { state.library[it].orEmpty() },
            searchQuery = state.searchQuery,
            onSearch = model::search,
            selectionCount = selectedIds.size,
            isEmpty = !state.isLoading && state.isLibraryEmpty,
            displayMode = displayMode,
            cardStyle = cardStyle,
            key = { item -> if (item is MangaLibraryItem.Series) "series-${item.id}" else item.id },
            title = { it.title },
            cover = { item -> item.libraryMangas.firstOrNull()?.manga?.thumbnailUrl },
            unreadCount = { it.unreadCount },
            onContinue = onContinue,
            // A search can go on in the manga sources.
            globalSearchItem = { query -> GlobalSearchItem(query, AnimeLibraryTabLambda99(navigator, mutableStateOf(state), 1)) },
            seriesCover = { item -> if (item is MangaLibraryItem.Series) { { MangaLibrarySeriesCoverLambda(item, selectedIds)() } } else null },
            isSelected = { item -> item.libraryMangas.all { it.id in selectedIds } },
            onClick = { item ->
                if (state.selectionMode) {
                    // Toggles each manga of the tile separately, so each flips from its own state.
                    // Example: a series of A (selected) and B (not selected) ends with A off and B
                    // on.
                    item.libraryMangas.forEach(model::toggleSelection)
                } else {
                    // Outside selection mode, a single opens by its manga id and a series by its
                    // series id.
                    when (item) {
                        is MangaLibraryItem.Single -> onOpen(item.id)
                        is MangaLibraryItem.Series -> onOpenSeries(item.librarySeries.id)
                    }
                }
            },
            onLongClick = { item -> item.libraryMangas.forEach(model::toggleSelection) },
            onSelectAll = model::selectAll,
            onClearSelection = model::clearSelection,
            onMarkRead = { read -> AnimeLibraryTabLambda62(model, if (read) 0 else 1)() },
            onChangeCategory = MangaOpenChangeCategoryAction(model),
            onRemove = MangaOpenDeleteDialogAction(model),
            onPageChanged = { model.activeCategoryIndex = it },
            onRandom = onRandom,
            onPin = model::setPinnedSelection,
            onDownloadUnseen = MangaDownloadActionSelectionAction(model),
            onCreateSeries = MangaOpenCreateSeriesRef(model),
            onAddToSeries = AnimeLibraryTabLambda62(model, 2),
            onFilter = onSettings,
            filterLabel = MR.strings.action_display,
            hasActiveFilters = false,
            onUpdate = onUpdate,
        )
    }

    /**
     * A section's page, generic over its tile type T. The top shows either the selection bar
     * (while selectionCount is above 0) or the search field and action row, then category tabs and
     * an inner pager with one page per category. Optional actions are hidden by passing null. The
     * inner pager's current page is the category index that select all, random and category update
     * use, and it is reported through onPageChanged.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun <T> LibrarySectionPage(
        categories: List<Category>,
        countOf: (Category) -> Int,
        itemsOf: (Category) -> List<T>,
        searchQuery: String?,
        onSearch: (String?) -> Unit,
        selectionCount: Int,
        isEmpty: Boolean,
        displayMode: LibraryDisplayMode,
        cardStyle: AuroraLibraryCardStyle,
        key: (T) -> Any,
        title: (T) -> String,
        cover: (T) -> Any?,
        unreadCount: (T) -> Long,
        onContinue: ((T) -> Unit)?,
        extraActions: @Composable () -> Unit = {},
        globalSearchItem: (@Composable (String) -> Unit)? = null,
        seriesCover: (T) -> (@Composable () -> Unit)? = { null },
        isSelected: (T) -> Boolean,
        onClick: (T) -> Unit,
        onLongClick: (T) -> Unit,
        onSelectAll: (Int) -> Unit,
        onClearSelection: () -> Unit,
        onMarkRead: ((Boolean) -> Unit)?,
        onChangeCategory: (() -> Unit)?,
        onRemove: () -> Unit,
        onPageChanged: (Int) -> Unit = {},
        onRandom: (() -> Unit)? = null,
        onPin: ((Boolean) -> Unit)?,
        onCreateSeries: (() -> Unit)? = null,
        onAddToSeries: (() -> Unit)? = null,
        onDownload: ((NovelDownloadAction, Int) -> Unit)? = null,
        onPickChapters: (() -> Unit)? = null,
        onTranslatedDownload: (() -> Unit)? = null,
        onDownloadUnseen: ((DownloadAction) -> Unit)? = null,
        onFilter: (() -> Unit)?,
        filterLabel: StringResource = MR.strings.action_filter,
        hasActiveFilters: Boolean,
        onUpdate: ((Category?) -> Unit)?,
    ) {
        // Used only to animate the inner pager when a category tab is tapped.
        val scope = rememberCoroutineScope()
        // The page count follows categories.size, so the pager resizes when the section's library
        // map changes.
        val pagerState = rememberPagerState { categories.size }
        // Runs on every change of the current page, including the first page 0, so the model
        // learns the shown category from the start.
        LaunchedEffect(pagerState.currentPage) { onPageChanged(pagerState.currentPage) }
        Column(Modifier.fillMaxSize()) {
            // Selection and search never show together: while anything is selected, the search
            // field and its actions are replaced by the selection bar.
            if (selectionCount > 0) {
                // Scrolls sideways because the number of buttons depends on which actions the
                // section passes.
                Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).testTag(SELECTION_BAR_TAG)) {
                    // The count doubles as the clear button, so tapping the number leaves
                    // selection mode.
                    TextButton(onClick = onClearSelection) { Text(selectionCount.toString()) }
                    // Passes the current category index, which the models resolve against the same
                    // categories list.
                    TextButton(onClick = { onSelectAll(pagerState.currentPage) }) { Text(stringResource(MR.strings.action_select_all)) }
                    if (onMarkRead != null) {
                        TextButton(onClick = { onMarkRead(true) }) { Text(stringResource(MR.strings.action_mark_as_read)) }
                        TextButton(onClick = { onMarkRead(false) }) { Text(stringResource(MR.strings.action_mark_as_unread)) }
                    }
                    if (onChangeCategory != null) {
                        TextButton(onClick = onChangeCategory) { Text(stringResource(MR.strings.action_move_category)) }
                    }
                    // Remove is the one action every section always offers; it opens the section's
                    // removal flow.
                    TextButton(onClick = onRemove) { Text(stringResource(MR.strings.action_remove)) }
                    if (onPin != null) {
                        TextButton(onClick = { onPin(true) }) { Text(stringResource(MR.strings.action_pin)) }
                        TextButton(onClick = { onPin(false) }) { Text(stringResource(MR.strings.action_unpin)) }
                    }
                    if (onCreateSeries != null) {
                        TextButton(onClick = onCreateSeries) { Text(stringResource(MR.strings.series)) }
                    }
                    if (onAddToSeries != null) {
                        TextButton(onClick = onAddToSeries) { Text(androidx.compose.ui.res.stringResource(R.string.action_add_to_series)) }
                    }
                    if (onDownload != null) {
                        // Each download menu keeps its own expanded flag, remembered at this spot
                        // in the bar.
                        var expanded by remember { mutableStateOf(false) }
                        Box {
                            TextButton(onClick = { expanded = true }) { Text(stringResource(MR.strings.action_download)) }
                            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                                // A label's position in this list is passed as the kind, so
                                // reordering or inserting labels changes what each menu item does.
                                listOf(
                                    R.string.novel_download_next_1, R.string.novel_download_next_5, R.string.novel_download_next_10,
                                    R.string.download_unread, R.string.novel_download_all, R.string.novel_download_not_downloaded,
                                ).forEachIndexed { kind, label ->
                                    DropdownMenuItem(
                                        text = { Text(androidx.compose.ui.res.stringResource(label)) },
                                        onClick = {
                                            expanded = false
                                            NovelDownloadActionClick(onDownload, kind)()
                                        },
                                    )
                                }
                                // Only present when the caller passes onPickChapters; the novel
                                // section does this only with exactly one novel selected.
                                if (onPickChapters != null) {
                                    DropdownMenuItem(
                                        text = { Text(stringResource(AYMR.strings.novel_download_select_chapters_title)) },
                                        onClick = {
                                            expanded = false
                                            onPickChapters()
                                        },
                                    )
                                }
                            }
                        }
                    }
                    if (onDownloadUnseen != null) {
                        // A separate expanded flag from the novel menu, since both blocks can sit
                        // in the same bar.
                        var expanded by remember { mutableStateOf(false) }
                        Box {
                            TextButton(onClick = { expanded = true }) { Text(stringResource(MR.strings.action_download)) }
                            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                                // Each action's label comes from its ordinal. Ordinals 0 to 3 read
                                // as counts of 1, 5, 10 and 25, and any later ordinal gets the
                                // download-unread label. Example: ordinal 2 shows the plural text
                                // for 10.
                                DownloadAction.entries.forEach { action ->
                                    val count = listOf(1, 5, 10, 25).getOrNull(action.ordinal)
                                    DropdownMenuItem(
                                        text = {
                                            Text(
                                                if (count != null) {
                                                    // The count is given twice: once to choose the
                                                    // plural form and once as the number shown in the
                                                    // text.
                                                    androidx.compose.ui.res.pluralStringResource(R.plurals.download_amount, count, count)
                                                } else {
                                                    stringResource(MR.strings.download_unread)
                                                },
                                            )
                                        },
                                        onClick = {
                                            expanded = false
                                            onDownloadUnseen(action)
                                        },
                                    )
                                }
                            }
                        }
                    }
                    // Opens the translated download dialog composed in Content; only the novel
                    // section passes it.
                    if (onTranslatedDownload != null) {
                        TextButton(onClick = onTranslatedDownload) { Text(stringResource(AYMR.strings.novel_translated_download_title)) }
                    }
                }
            } else {
                // Clearing the field sends null rather than "", which ends the search for the back
                // handler and the model alike.
                OutlinedTextField(
                    value = searchQuery.orEmpty(),
                    onValueChange = { onSearch(it.ifEmpty { null }) },
                    placeholder = { Text(stringResource(MR.strings.action_search)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp).testTag(SEARCH_TAG),
                )
                Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
                    // onRandom?.invoke() gives Unit, not null, when a callback exists, so the
                    // elvis fallback runs only without one. It then picks a random tile of the
                    // shown category and handles it like a tap: in selection mode that toggles the
                    // tile instead of opening it.
                    TextButton(onClick = {
                        // A random entry of the shown category; none when it is empty.
                        onRandom?.invoke() ?: categories.getOrNull(pagerState.currentPage)?.let { itemsOf(it).randomOrNull() }?.let(onClick)
                    }) { Text(stringResource(MR.strings.action_open_random_manga)) }
                    // Update library always covers the whole section and passes null as the
                    // category.
                    if (onUpdate != null) {
                        TextButton(onClick = { onUpdate(null) }) { Text(stringResource(MR.strings.action_update_library)) }
                        // With a single category, its update would match the whole-library one, so
                        // the per-category button is left out.
                        if (categories.size > 1) {
                            TextButton(onClick = { categories.getOrNull(pagerState.currentPage)?.let(onUpdate) }) {
                                Text(stringResource(MR.strings.action_update_category))
                            }
                        }
                    }
                    // Section-specific buttons go between the update and filter buttons; the novel
                    // section adds its EPUB import here.
                    extraActions()
                    if (onFilter != null) {
                        // The label turns the primary colour while the section has filters on, so
                        // an active filter can be seen while the dialog is closed.
                        TextButton(onClick = onFilter) {
                            Text(
                                stringResource(filterLabel),
                                color = if (hasActiveFilters) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                            )
                        }
                    }
                }
                // A search can go on in the sources.
                if (globalSearchItem != null && !searchQuery.isNullOrEmpty()) globalSearchItem(searchQuery)
            }
            // return@Column stops before the tabs and pager, so an empty library shows only the
            // message under the search row.
            if (isEmpty) {
                EmptyScreen(stringRes = MR.strings.information_empty_library)
                return@Column
            }
            // A single category needs no tab row; its page fills the pager alone.
            if (categories.size > 1) {
                // coerceAtMost keeps the selected tab index inside the list if the categories
                // shrink while the pager still holds an older, larger page.
                PrimaryScrollableTabRow(selectedTabIndex = pagerState.currentPage.coerceAtMost(categories.lastIndex)) {
                    // Each tab shows the name and its count after the search, for example "Default
                    // (12)" for twelve entries in the default category.
                    categories.forEachIndexed { index, category ->
                        TabItem(
                            selected = pagerState.currentPage == index,
                            onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                            text = { Text("${categoryName(category)} (${countOf(category)})") },
                        )
                    }
                }
            }
            // Pages are built from categories[page], so page and tab indices always refer to the
            // same category.
            HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
                val items = itemsOf(categories[page])
                // Shown when a category has no entries, or when the search left none on this page.
                if (items.isEmpty()) {
                    EmptyScreen(stringRes = MR.strings.information_no_entries_found)
                } else if (displayMode != LibraryDisplayMode.List) {
                    // Adaptive columns fit as many 120dp-wide cells as the width allows; for
                    // example a 400dp wide grid gets 3 columns.
                    LazyVerticalGrid(columns = GridCells.Adaptive(120.dp), modifier = Modifier.fillMaxSize().testTag(GRID_TAG)) {
                        // key ties each card to its entry so cards keep their state when the list
                        // reorders; keys must be unique within a page.
                        gridItems(items, key = key) { item ->
                            LibraryGridCard(
                                title = title(item),
                                cover = cover(item),
                                unreadCount = unreadCount(item),
                                showTitle = displayMode != LibraryDisplayMode.CoverOnlyGrid,
                                comfortable = displayMode == LibraryDisplayMode.ComfortableGrid,
                                glow = cardStyle == AuroraLibraryCardStyle.GlowContour,
                                selected = selectionCount > 0 && isSelected(item),
                                onClick = { onClick(item) },
                                onLongClick = { onLongClick(item) },
                                onContinue = onContinue?.let { { it(item) } },
                                coverContent = seriesCover(item),
                            )
                        }
                    }
                } else {
                    // The list mode shows title, unread count and the continue button, but no
                    // cover.
                    LazyColumn(Modifier.fillMaxSize()) {
                        items(items, key = key) { item ->
                            val selected = selectionCount > 0 && isSelected(item)
                            // Selected rows are tinted through the container colour, since list
                            // rows have no border to mark them.
                            ListItem(
                                headlineContent = { Text(title(item)) },
                                trailingContent = {
                                    val unread = unreadCount(item)
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        // Zero unread shows no count at all.
                                        if (unread > 0) Text(unread.toString())
                                        // No continue button when the section passes no
                                        // onContinue.
                                        if (onContinue != null) ContinueButton { onContinue(item) }
                                    }
                                },
                                colors = if (selected) {
                                    ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
                                } else {
                                    ListItemDefaults.colors()
                                },
                                modifier = Modifier.combinedClickable(
                                    onClick = { onClick(item) },
                                    onLongClick = { onLongClick(item) },
                                ),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The default category (id 0) shows the localized default label instead of its stored name.
     */
    @Composable
    private fun categoryName(category: Category): String =
        if (category.id == 0L) stringResource(MR.strings.label_default) else category.name

    /**
     * Checkbox rows for the user's categories (not the default one): a category every selected entry
     * is in starts checked, one only some are in starts as the third state.
     */
    @Composable
    private fun ChangeCategoryDialog(
        initialSelection: List<CheckboxState<Category>>,
        onDismissRequest: () -> Unit,
        onConfirm: (include: List<Long>, exclude: List<Long>) -> Unit,
    ) {
        // Copied into a snapshot list once when the dialog first composes, leaving out the default
        // category; later changes of initialSelection don't reset it while it is open.
        val selection = remember { mutableStateListOf(*initialSelection.filter { it.value.id != 0L }.toTypedArray()) }
        AlertDialog(
            onDismissRequest = onDismissRequest,
            title = { Text(stringResource(MR.strings.action_move_category)) },
            text = {
                Column {
                    // Each row replaces its element with checkbox.next(), so a tap on the row or
                    // on the box moves the same element to its following state.
                    selection.forEachIndexed { index, checkbox ->
                        val toggle = { selection[index] = checkbox.next() }
                        Row(Modifier.fillMaxWidth().clickable(onClick = toggle)) {
                            // Tri-state rows (started for categories only some entries are in)
                            // show a TriStateCheckbox, and plain two-state rows show a normal
                            // Checkbox.
                            when (checkbox) {
                                is CheckboxState.TriState -> TriStateCheckbox(
                                    state = when (checkbox) {
                                        is CheckboxState.TriState.Include -> ToggleableState.On
                                        is CheckboxState.TriState.Exclude -> ToggleableState.Indeterminate
                                        is CheckboxState.TriState.None -> ToggleableState.Off
                                    },
                                    onClick = toggle,
                                )
                                is CheckboxState.State -> Checkbox(checked = checkbox.isChecked, onCheckedChange = { toggle() })
                            }
                            // The top padding lines the name up with the checkbox in the row.
                            Text(checkbox.value.name, Modifier.padding(top = 12.dp))
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    // Checked categories are added; unchecked ones are removed; the third state
                    // leaves each entry as it is.
                    val include = selection.filter { it is CheckboxState.State.Checked || it is CheckboxState.TriState.Include }
                    val exclude = selection.filter { it is CheckboxState.State.None || it is CheckboxState.TriState.None }
                    onConfirm(include.map { it.value.id }, exclude.map { it.value.id })
                }) { Text(stringResource(MR.strings.action_ok)) }
            },
            dismissButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) } },
        )
    }

    /** The name of a new series for the selection. */
    @Composable
    private fun CreateSeriesDialog(onDismissRequest: () -> Unit, onConfirm: (String) -> Unit) {
        // Starts empty each time the dialog appears; OK stays disabled while the name is blank.
        var name by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = onDismissRequest,
            title = { Text(stringResource(MR.strings.series)) },
            text = { OutlinedTextField(value = name, onValueChange = { name = it }, singleLine = true, modifier = Modifier.testTag(SERIES_NAME_TAG)) },
            confirmButton = { TextButton(onClick = { onConfirm(name) }, enabled = name.isNotBlank()) { Text(stringResource(MR.strings.action_ok)) } },
            dismissButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) } },
        )
    }

    /** The existing series, one row each; a row adds the selection to it. */
    @Composable
    private fun SeriesPickerDialog(titles: List<String>, onDismissRequest: () -> Unit, onPick: (Int) -> Unit) {
        // onPick gets the index into titles, which the caller builds from seriesList in the same
        // order, so the index picks the matching series. There is no confirm button: tapping a row
        // is the choice.
        AlertDialog(
            onDismissRequest = onDismissRequest,
            title = { Text(androidx.compose.ui.res.stringResource(R.string.action_add_to_series)) },
            text = {
                Column {
                    titles.forEachIndexed { index, title ->
                        Text(title, Modifier.fillMaxWidth().clickable { onPick(index) }.padding(vertical = 12.dp))
                    }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) } },
        )
    }

    /**
     * A plain confirmation with no text; the caller decides what is removed.
     */
    @Composable
    private fun RemoveDialog(onDismissRequest: () -> Unit, onConfirm: () -> Unit) {
        AlertDialog(
            onDismissRequest = onDismissRequest,
            title = { Text(stringResource(MR.strings.action_remove)) },
            confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(MR.strings.action_ok)) } },
            dismissButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) } },
        )
    }

    /** Removing novels: out of the library, their downloaded chapters deleted, or both. */
    @Composable
    private fun NovelRemoveDialog(onDismissRequest: () -> Unit, onConfirm: (deleteFromLibrary: Boolean, deleteChapters: Boolean) -> Unit) {
        // Starts with removal from the library on and chapter deletion off; OK stays disabled
        // while both are off, so a confirm always does something.
        var deleteFromLibrary by remember { mutableStateOf(true) }
        var deleteChapters by remember { mutableStateOf(false) }
        AlertDialog(
            onDismissRequest = onDismissRequest,
            title = { Text(stringResource(MR.strings.action_remove)) },
            text = {
                Column {
                    Row(Modifier.fillMaxWidth().clickable { deleteFromLibrary = !deleteFromLibrary }) {
                        Checkbox(checked = deleteFromLibrary, onCheckedChange = { deleteFromLibrary = it })
                        Text(androidx.compose.ui.res.stringResource(R.string.remove_from_library), Modifier.padding(top = 12.dp))
                    }
                    Row(Modifier.fillMaxWidth().clickable { deleteChapters = !deleteChapters }) {
                        Checkbox(checked = deleteChapters, onCheckedChange = { deleteChapters = it })
                        Text(stringResource(MR.strings.delete_downloaded), Modifier.padding(top = 12.dp))
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { onConfirm(deleteFromLibrary, deleteChapters) }, enabled = deleteFromLibrary || deleteChapters) {
                    Text(stringResource(MR.strings.action_ok))
                }
            },
            dismissButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) } },
        )
    }

    /** The "continue" button of an entry: its next unread chapter in the reader. */
    @Composable
    private fun ContinueButton(onClick: () -> Unit) {
        // Shown both on grid cards and on list rows; the caller decides what opens.
        IconButton(onClick = onClick) {
            Icon(Icons.AutoMirrored.Outlined.MenuBook, contentDescription = stringResource(MR.strings.action_resume))
        }
    }

    /**
     * One entry of a grid: its cover, its title under it (comfortable grid) or over its foot
     * (compact grid), none in the cover-only grid; the glow contour card style outlines it.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun LibraryGridCard(
        title: String,
        cover: Any?,
        unreadCount: Long,
        showTitle: Boolean,
        comfortable: Boolean,
        glow: Boolean,
        selected: Boolean,
        onClick: () -> Unit,
        onLongClick: () -> Unit,
        onContinue: (() -> Unit)?,
        coverContent: (@Composable () -> Unit)? = null,
    ) {
        // The same rounded shape clips the cover and the unread badge background.
        val shape = RoundedCornerShape(8.dp)
        val colors = MaterialTheme.colorScheme
        Card(
            shape = shape,
            border = when {
                // Selection has priority over the glow contour: a selected card gets the thicker
                // secondary border even with the glow style on.
                selected -> BorderStroke(3.dp, colors.secondary)
                glow -> BorderStroke(2.dp, colors.primary)
                else -> null
            },
            modifier = Modifier
                .padding(4.dp)
                .combinedClickable(onClick = onClick, onLongClick = onLongClick)
                .semantics { contentDescription = title },
        ) {
            // A 2:3 box sized by the card width holds the cover and everything laid over it.
            Box(Modifier.fillMaxWidth().aspectRatio(2f / 3f)) {
                // A series shows its entries' covers stacked.
                if (coverContent != null) {
                    coverContent()
                } else {
                    // Crop fills the 2:3 box whatever the image's proportions, cutting off what is
                    // left over.
                    AsyncImage(model = cover, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize().clip(shape))
                }
                // The badge shows only when there is something unread, in the top-left corner.
                if (unreadCount > 0) {
                    Text(
                        unreadCount.toString(),
                        color = colors.onPrimary,
                        modifier = Modifier.align(Alignment.TopStart).padding(4.dp)
                            .background(colors.primary, shape).padding(horizontal = 4.dp),
                    )
                }
                if (onContinue != null) {
                    Box(Modifier.align(Alignment.BottomEnd)) { ContinueButton(onContinue) }
                }
                // In the compact grid the title lies over the foot of the cover; the comfortable
                // grid puts it under the cover at 1403, and the cover-only grid shows none.
                if (showTitle && !comfortable) {
                    Text(title, maxLines = 2, modifier = Modifier.align(Alignment.BottomStart).padding(6.dp))
                }
            }
            if (showTitle && comfortable) {
                Text(title, maxLines = 2, modifier = Modifier.padding(6.dp))
            }
        }
    }

    /**
     * The novel library's settings: its filters (each row cycles off, include, exclude), the sort
     * (picking the current one again turns its direction) and the display (layout and card style).
     */
    @Composable
    private fun NovelSettingsDialog(model: NovelLibraryScreenModel) {
        // All three pages write to preferences right away; closing only dismisses the dialog.
        val prefs = model.libraryPreferences
        // Which of the three pages is shown: 0 filter, 1 sort, anything else display.
        var page by remember { mutableIntStateOf(0) }
        AlertDialog(
            onDismissRequest = model::closeDialog,
            title = {
                PrimaryTabRow(selectedTabIndex = page) {
                    listOf(MR.strings.action_filter, MR.strings.action_sort, MR.strings.action_display).forEachIndexed { index, label ->
                        TabItem(selected = page == index, onClick = { page = index }, text = { Text(stringResource(label)) })
                    }
                }
            },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    when (page) {
                        0 -> NovelFilterPage(model)
                        1 -> NovelSortPage(model)
                        else -> DisplayPage(prefs, prefs.displayMode())
                    }
                }
            },
            confirmButton = { TextButton(onClick = model::closeDialog) { Text(stringResource(MR.strings.action_close)) } },
        )
    }

    @Composable
    private fun NovelFilterPage(model: NovelLibraryScreenModel) {
        val prefs = model.libraryPreferences
        // Each row pairs a label with the preference it edits, so the row's checkbox reads and
        // writes that preference directly.
        val rows = listOf(
            MR.strings.label_downloaded to prefs.filterDownloadedNovel(),
            MR.strings.unread to prefs.filterUnreadNovel(),
            MR.strings.label_started to prefs.filterStartedNovel(),
            MR.strings.action_filter_bookmarked to prefs.filterBookmarkedNovel(),
            MR.strings.completed to prefs.filterCompletedNovel(),
        )
        rows.forEach { (label, preference) ->
            val value by preference.collectPreferenceAsState()
            Row(Modifier.fillMaxWidth()) {
                TriStateCheckbox(
                    state = when (value) {
                        TriState.DISABLED -> ToggleableState.Off
                        TriState.ENABLED_IS -> ToggleableState.On
                        TriState.ENABLED_NOT -> ToggleableState.Indeterminate
                    },
                    onClick = { preference.set(value.next()) },
                )
                Text(stringResource(label), Modifier.padding(top = 12.dp))
            }
        }
        // Resets the filters through the novel model rather than through each preference row.
        TextButton(onClick = NovelLibraryTabContentResetFilters(model)) { Text(stringResource(MR.strings.action_reset)) }
    }

    @Composable
    private fun NovelSortPage(model: NovelLibraryScreenModel) {
        // Collected as state so the arrows move as soon as setSort stores a new mode.
        val sort by model.libraryPreferences.novelSortingMode().collectPreferenceAsState()
        listOf(
            MR.strings.action_sort_alpha to NovelLibrarySort.Type.Alphabetical,
            MR.strings.action_sort_last_read to NovelLibrarySort.Type.LastRead,
            MR.strings.action_sort_latest_chapter to NovelLibrarySort.Type.LastUpdate,
            MR.strings.action_sort_unread_count to NovelLibrarySort.Type.UnreadCount,
            MR.strings.action_sort_total to NovelLibrarySort.Type.TotalChapters,
            MR.strings.action_sort_date_added to NovelLibrarySort.Type.DateAdded,
            MR.strings.action_sort_random to NovelLibrarySort.Type.Random,
        ).forEach { (label, type) ->
            val arrow = when {
                // Only the current sort type gets a marker. Random shows a dot because it has no
                // direction, and the others show an arrow. Example: the current sort is last read,
                // ascending, so that row reads with " ↑" appended.
                sort.type != type -> ""
                type == NovelLibrarySort.Type.Random -> " •"
                sort.isAscending -> " ↑"
                else -> " ↓"
            }
            TextButton(onClick = { model.setSort(type) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(label) + arrow, Modifier.fillMaxWidth())
            }
        }
    }

    /** The anime or the manga section's settings: its display. */
    @Composable
    private fun DisplaySettingsDialog(
        prefs: LibraryPreferences,
        displayModePreference: Preference<LibraryDisplayMode>,
        onDismissRequest: () -> Unit,
    ) {
        // Used by the anime and manga sections with their own display mode preferences; it offers
        // no filter or sort pages.
        AlertDialog(
            onDismissRequest = onDismissRequest,
            title = { Text(stringResource(MR.strings.action_display)) },
            text = { Column(Modifier.verticalScroll(rememberScrollState())) { DisplayPage(prefs, displayModePreference) } },
            confirmButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_close)) } },
        )
    }

    /** A library's layout (the anime library keeps its own) and the card style. */
    @Composable
    private fun DisplayPage(prefs: LibraryPreferences, displayModePreference: Preference<LibraryDisplayMode>) {
        // The display mode preference is passed in, so the same page edits either the anime mode
        // or the shared one.
        val displayMode by displayModePreference.collectPreferenceAsState()
        val cardStyle by prefs.auroraLibraryCardStyle().collectPreferenceAsState()
        Text(stringResource(MR.strings.action_display_mode))
        // The chip whose mode matches the stored value is shown as selected; tapping a chip stores
        // its mode at once.
        FlowRow {
            listOf(
                MR.strings.action_display_grid to LibraryDisplayMode.CompactGrid,
                MR.strings.action_display_comfortable_grid to LibraryDisplayMode.ComfortableGrid,
                MR.strings.action_display_cover_only_grid to LibraryDisplayMode.CoverOnlyGrid,
                MR.strings.action_display_list to LibraryDisplayMode.List,
            ).forEach { (label, mode) ->
                FilterChip(selected = displayMode == mode, onClick = { displayModePreference.set(mode) }, label = { Text(stringResource(label)) })
            }
        }
        Text(stringResource(MR.strings.pref_aurora_library_card_style))
        FlowRow {
            // The card style chips come from the shared options list, so every section offers the
            // same styles.
            auroraLibraryCardStyleOptions().forEach { (label, style) ->
                FilterChip(selected = cardStyle == style, onClick = { prefs.auroraLibraryCardStyle().set(style) }, label = { Text(stringResource(label)) })
            }
        }
    }

    /**
     * Test tags for finding the search field, the grid, the series name field and the selection
     * bar in UI tests.
     */
    const val SEARCH_TAG = "library_search"
    const val GRID_TAG = "library_grid"
    const val SERIES_NAME_TAG = "library_series_name"
    const val SELECTION_BAR_TAG = "library_selection"
}
