/*
 * Renders the detail screen for a novel entry by reading a few UI preferences, deriving some
 * values from the loaded state, and handing everything to NovelScreenAuroraImpl. The preferences
 * are read through Injekt and collected as Compose state, so changing one recomposes this screen.
 * One boolean preference, stored under a fixed key, feeds both a toggle label and a toggle action
 * that flips it. The next-update time and a replacement web-view action are computed from the
 * novel's fields before the single call that draws the screen.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import cafe.adriel.voyager.navigator.LocalNavigator
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel
import java.time.Instant
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Most callbacks are forwarded untouched, but onContinueReading is wrapped and onWebViewClick may
 * be replaced. The callers supply the state and all behaviour, and this function only adapts them.
 */
@Composable
fun NovelScreen(
    state: NovelScreenModel.State.Success,
    isNovelRefreshing: Boolean,
    snackbarHostState: SnackbarHostState,
    onContinueReading: () -> Unit,
    onBackClicked: (() -> Unit)?,
    queuedScanning: Boolean,
    onRefresh: () -> Unit,
    onShareClick: (() -> Unit)?,
    onEditCategoryClick: (() -> Unit)?,
    onEditFetchIntervalClick: (() -> Unit)?,
    onCoverClick: () -> Unit,
    onSearch: (query: String, global: Boolean) -> Unit,
    onDownloadActionClick: (NovelDownloadAction) -> Unit,
    onBookTap: ((Chapter) -> Unit)?,
    onBookStartTap: ((Chapter?) -> Unit)?,
    onMigrateClick: (() -> Unit)?,
    onStartScanningSeries: () -> Unit,
    onCancelNovelFetchInterval: (() -> Unit)?,
    onFilterButtonClick: (() -> Unit)?,
    onWebViewClick: (() -> Unit)?,
    onWebViewLongClick: (() -> Unit)?,
    onCancelActionMode: () -> Unit,
    markEpisodeSeenType: Int,
    onTrackingClick: (() -> Unit)?,
    onEditNotesClick: (() -> Unit)?,
    onInvertSelection: (() -> Unit)?,
    onFingerSelectionChange: (Boolean) -> Unit,
    onAllChapterSelected: (Boolean) -> Unit,
    onShowAssignNumbersDialog: (Boolean) -> Unit,
    onAssignSeries: (List<Pair<Long, Int?>>) -> Unit,
    onChapterClicked: (Chapter) -> Unit,
    onMultiBookmarkClicked: (List<Chapter>) -> Unit,
    onMultiMarkAsReadClicked: (List<Chapter>) -> Unit,
    onMultiDeleteClicked: (List<Chapter>) -> Unit,
    onChapterSwipe: (Chapter) -> Unit,
    startSwipeAction: LibraryPreferences.NovelSwipeAction,
    endSwipeAction: LibraryPreferences.NovelSwipeAction,
    onMarkAsRead: (Chapter, Boolean) -> Unit,
    onSettingsClick: () -> Unit,
    seasonNumbers: Map<Long, Int?>,
    searchQuery: String?,
    onSearchQueryChange: (String?) -> Unit,
    showAssignNumbersDialog: Boolean,
    markReadTargetPosition: Int,
    markReadTargetCount: Int,
    assignBusy: Boolean,
    onChapterSelected: (Chapter) -> Unit,
    onDownloadChapter: (List<Chapter>) -> Unit,
    onContinuousScrolling: (Boolean) -> Unit,
    onOpenNovelInfo: () -> Unit,
    onSortChange: (Int) -> Unit,
    onDisplayModeChange: (Int) -> Unit,
    onFilterChange: (Int) -> Unit,
    onResetFilters: () -> Unit,
    onDismissSheet: () -> Unit,
    onChapterReorder: ((Int, Int) -> Unit)?,
    onDownloadAllClick: (() -> Unit)?,
    onDeleteAllClick: (() -> Unit)?,
    ) {
    val uiPreferences = Injekt.get<UiPreferences>()
    // remember keeps one SourcePreferences lookup across recompositions instead of repeating it
    // each time.
    val sourcePreferences = remember { Injekt.get<SourcePreferences>() }
    val bookSuggestionsEnabled by sourcePreferences.entrySuggestionsEnabled().collectAsState()
    val bookSuggestionsExpandInline by uiPreferences.entrySuggestionsExpandInline().collectAsState()
    val bookSuggestionsInOverflow by uiPreferences.entrySuggestionsInOverflow().collectAsState()
    val appTheme by uiPreferences.appTheme().collectAsState()
    // This must use the same key and default as the toggle below, so the value the toggle writes
    // is the one collected here and the label follows it.
    val autoJumpToNextNovel by uiPreferences.preferenceStore
        .getBoolean("entry_auto_jump_to_next_novel", false)
        .collectAsState()
    // The label names the action a tap would perform, so the "disable" string shows while
    // auto-jump is on and "enable" shows while it is off.
    val toggleAutoJumpString = stringResource(
        if (autoJumpToNextNovel) AYMR.strings.action_disable_auto_jump_next_chapter
        else AYMR.strings.action_enable_auto_jump_next_chapter,
    )
    // Writes the negation of the value captured in this composition. If it is false, a tap stores
    // true, collectAsState emits true, and the label switches to the disable text.
    val onToggleAutoJumpToNext = {
        uiPreferences.preferenceStore
            .getBoolean("entry_auto_jump_to_next_novel", false)
            .set(!autoJumpToNextNovel)
    }
    // The navigator can be null, which is why the animated-image push uses a safe call.
    val navigator = LocalNavigator.current
    // Reading the theme makes this screen recompose when it changes
    appTheme

    // nextUpdate is held as nullable epoch milliseconds.
    val niNextUpdate = state.novel.nextUpdate
    // Entries with status 2 show no next update date
    val nextUpdate = if (state.novel.status == 2L) {
        null
    } else {
        // A stored value of 1000 becomes the Instant one second after the epoch, and a null value
        // stays null.
        niNextUpdate?.let { Instant.ofEpochMilli(it) }
    }
    // Only entries whose source id is -42 get this action, which pushes a web-view screen for the
    // novel's id. All other entries get null, so the call below falls back to onWebViewClick.
    val onAnimatedImageClick: (() -> Unit)? = if (state.novel.source == -42L) {
        { navigator?.push(AanifyAnimatedImageWebViewScreen(state.novel.id)) }
    } else {
        null
    }
    // Keying remember on state and both callbacks keeps the same lambda instance until one of them
    // changes, instead of building a new one on every recomposition.
    val onContinueReadingClicked = remember(state, onContinuousScrolling, onContinueReading) {
        {
            // Continuous scrolling is switched off before onContinueReading is invoked, so that
            // change is always issued first.
            onContinuousScrolling(false)
            onContinueReading()
        }
    }
    // The arguments are positional, so their order must match NovelScreenAuroraImpl's parameters
    // exactly. onEditFetchIntervalClick, onDownloadAllClick, onDeleteAllClick, onBookTap and
    // onBookStartTap come last, not beside related callbacks. A swapped pair with the same
    // function type would still compile but wire the wrong action.
    return NovelScreenAuroraImpl(
            state,
            isNovelRefreshing,
            snackbarHostState,
            nextUpdate,
            onContinueReadingClicked,
            onBackClicked,
            queuedScanning,
            onRefresh,
            onShareClick,
            onEditCategoryClick,
            onCoverClick,
            onSearch,
            onDownloadActionClick,
            onMigrateClick,
            onCancelNovelFetchInterval,
            onFilterButtonClick,
            onAnimatedImageClick ?: onWebViewClick,
            onWebViewLongClick,
            onCancelActionMode,
            markEpisodeSeenType,
            onTrackingClick,
            onEditNotesClick,
            onInvertSelection,
            onFingerSelectionChange,
            onAllChapterSelected,
            onShowAssignNumbersDialog,
            onAssignSeries,
            onChapterClicked,
            onMultiBookmarkClicked,
            onDownloadChapter,
            onMultiMarkAsReadClicked,
            onMultiDeleteClicked,
            onChapterSwipe,
            startSwipeAction,
            endSwipeAction,
            onMarkAsRead,
            onSettingsClick,
            seasonNumbers,
            searchQuery,
            onSearchQueryChange,
            showAssignNumbersDialog,
            markReadTargetPosition,
            markReadTargetCount,
            assignBusy,
            onChapterSelected,
            onContinuousScrolling,
            onOpenNovelInfo,
            onSortChange,
            onDisplayModeChange,
            onFilterChange,
            onResetFilters,
            onDismissSheet,
            autoJumpToNextNovel,
            toggleAutoJumpString,
            onToggleAutoJumpToNext,
            onEditFetchIntervalClick,
            onDownloadAllClick,
            onDeleteAllClick,
            onBookTap,
            onBookStartTap,
        )
}
