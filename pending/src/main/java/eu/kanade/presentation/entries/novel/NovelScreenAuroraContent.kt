/*
 * Builds the Aurora-styled novel detail screen as a callable object. The constructor captures
 * every value and callback the screen needs, and invoke() lays them out in one full-size Box. A
 * poster backdrop is drawn first. A two-panel area follows, passing the header-side values to
 * novelBody and the chapter-list values to drawerBody. Above these come an animated floating
 * action bar, the multi-select bottom stack and a snackbar host, stacked by zIndex. Holders such
 * as descriptionExpanded, currentPage and isSearchExpanded are passed on as MutableState, so the
 * child composables read and write the same state the caller owns instead of keeping copies.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import eu.kanade.presentation.entries.components.AuroraEntryDropdownMenu
import eu.kanade.presentation.entries.novel.components.aurora.FullscreenPosterBackground
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.presentation.core.components.TwoPanelBox
import java.time.Instant

/**
 * Holds the screen's inputs as constructor properties, and only invoke() does any work. The State
 * and MutableState parameters are read during composition (showOverlayChrome.value, for example),
 * so Compose re-runs invoke() when their values change. Plain values such as isTwoPanel or
 * chapterCount only change when a new instance is built. Several callbacks overlap in purpose
 * (onBackClick vs onNavigateUp, onShareClick vs onShareMenuClicked), and each is forwarded only to
 * the child that receives it below.
 */
class NovelScreenAuroraContent(
    private val modifier: Modifier,
    private val novel: Novel,
    private val isTwoPanel: Boolean,
    private val selectedIds: ArrayList<Long>,
    private val selection: Set<Long>,
    private val state: NovelScreenModel.State.Success,
    private val onSelectAll: (Boolean) -> Unit,
    private val onInvertSelection: () -> Unit,
    private val onChapterClick: (Boolean) -> Unit,
    private val onChapterLongClick: (Boolean) -> Unit,
    private val onChapterDownload: (Boolean) -> Unit,
    private val onStartReading: () -> Unit,
    private val onContinueReading: () -> Unit,
    private val onToggleFavorite: (Boolean) -> Unit,
    private val snackbarHostState: SnackbarHostState,
    private val translationState: AuroraEntryTranslationState,
    private val topPadding: Int,
    private val onBackClick: () -> Unit,
    private val onShareClick: () -> Unit,
    private val isRefreshing: Boolean,
    private val onFilterClick: (String) -> Unit,
    private val onSortClick: (String) -> Unit,
    private val colors: AuroraColors,
    private val bottomPadding: Int,
    private val nextUpdate: Instant?,
    private val onTranslateClicked: (String, String) -> Unit,
    private val fetchInterval: Int,
    private val onTrackingClicked: () -> Unit,
    private val onEditCategoryClicked: () -> Unit,
    private val onMigrateClicked: () -> Unit,
    private val onCoverClicked: () -> Unit,
    private val onEditIntervalClicked: () -> Unit,
    private val onTranslationSettingsClicked: () -> Unit,
    private val onTagSearch: (String) -> Unit,
    private val onRefresh: () -> Unit,
    private val onTranslationToggle: () -> Unit,
    private val descriptionExpanded: MutableState<Boolean>,
    private val tagsExpanded: MutableState<Boolean>,
    private val headerHeight: MutableState<Int>,
    private val isTranslating: State<Boolean>,
    private val translationProgress: State<Float>,
    private val showTranslated: State<Boolean>,
    private val showChapterHeader: Boolean,
    private val listState: LazyListState,
    private val isSelectionMode: Boolean,
    private val isSearchExpanded: MutableState<Boolean>,
    private val downloadingChapterIds: Set<Long>,
    private val chapterCount: Int,
    private val currentPage: MutableState<Int>,
    private val visibleChapterLimit: MutableState<Int>,
    private val totalPages: Int,
    private val readCount: Int,
    private val isDescending: Boolean,
    private val onPageChange: (Int) -> Unit,
    private val downloadProgress: Map<Long, Float>,
    private val searchQuery: String,
    private val onSearchQueryChange: (String) -> Unit,
    private val visibleChapterIds: List<Long>,
    private val bookmarkedChapterIds: List<Long>,
    private val readChapterIds: Set<Long>,
    private val onChapterSelected: (Long) -> Unit,
    private val onChapterOpened: (Long) -> Unit,
    private val onChapterBookmark: (Long) -> Unit,
    private val onChapterRead: (Long) -> Unit,
    private val onChapterDownloaded: (Long) -> Unit,
    private val onChapterDelete: (Long) -> Unit,
    private val onChapterSwipeStart: (Long) -> Unit,
    private val onChapterSwipeEnd: (Long) -> Unit,
    private val onMarkPreviousRead: (Long) -> Unit,
    private val swipeStartAction: LibraryPreferences.NovelSwipeAction,
    private val swipeEndAction: LibraryPreferences.NovelSwipeAction,
    private val onChapterSwipe: (Long, LibraryPreferences.NovelSwipeAction) -> Unit,
    private val showOverlayChrome: State<Boolean>,
    private val onNavigateUp: () -> Unit,
    private val onFilterButtonClicked: () -> Unit,
    private val onWebViewClicked: (() -> Unit)?,
    private val novelUrl: String,
    private val onShareMenuClicked: () -> Unit,
    private val onEditInfoClicked: () -> Unit,
    private val isFavorite: Boolean,
    private val onFavoriteMenuClicked: () -> Unit,
    private val sourceName: String,
    private val onClearTranslationClicked: () -> Unit,
    private val onExportClicked: () -> Unit,
    private val onSettingsClicked: () -> Unit,
) {
    // Declared as an operator invoke so the caller can build the object and then call it like a
    // composable function. Each call emits the whole layer stack: backdrop, panels, top bar,
    // selection stack and snackbar host.
    @Composable
    operator fun invoke() {
        // fillMaxSize is applied before the caller's modifier, so the caller's padding or
        // background attaches outside the full-size box. Children default to the top-start corner
        // unless they call align themselves, as the selection stack and snackbar host do.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(modifier),
            contentAlignment = Alignment.TopStart,
        ) {
            // Aurora atmospheric poster backdrop (full screen, behind everything).
            FullscreenPosterBackground(
                novel,
                0,
                0,
            )

            // zIndex 2 raises the panels above the backdrop, which keeps the default zIndex of 0.
            // The top bar also uses zIndex 2. Compose draws siblings with equal zIndex in the
            // order they are placed, so the bar, emitted later, still draws on top of the panels.
            // novelBody fills the start pane and drawerBody the end pane; whether both show side
            // by side is decided inside TwoPanelBox.
            TwoPanelBox(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(2f),
                startContent = {
                    novelBody(
                        novel,
                        translationState,
                        topPadding,
                        state,
                        onBackClick,
                        onShareClick,
                        isRefreshing,
                        onFilterClick,
                        onSortClick,
                        colors,
                        bottomPadding,
                        nextUpdate,
                        onTranslateClicked,
                        fetchInterval,
                        onTrackingClicked,
                        onEditCategoryClicked,
                        onMigrateClicked,
                        onCoverClicked,
                        onEditIntervalClicked,
                        onTranslationSettingsClicked,
                        onTagSearch,
                        onRefresh,
                        onTranslationToggle,
                        descriptionExpanded,
                        tagsExpanded,
                        headerHeight,
                        isTranslating,
                        translationProgress,
                        showTranslated,
                    )
                },
                endContent = {
                    drawerBody(
                        showChapterHeader,
                        state,
                        listState,
                        isSelectionMode,
                        isSearchExpanded,
                        downloadingChapterIds,
                        chapterCount,
                        currentPage,
                        visibleChapterLimit,
                        totalPages,
                        readCount,
                        isDescending,
                        onPageChange,
                        downloadProgress,
                        searchQuery,
                        onSearchQueryChange,
                        visibleChapterIds,
                        colors,
                        bookmarkedChapterIds,
                        novel,
                        readChapterIds,
                        isTwoPanel,
                        onChapterSelected,
                        onChapterOpened,
                        onChapterBookmark,
                        onToggleFavorite,
                        onChapterRead,
                        onChapterDownloaded,
                        onChapterDelete,
                        onChapterSwipeStart,
                        onChapterSwipeEnd,
                        onMarkPreviousRead,
                        swipeStartAction,
                        swipeEndAction,
                        onChapterSwipe,
                    )
                },
            )

            // The target is 0 whenever the layout is two-panel or the caller hides the overlay,
            // and 1 otherwise. Reading showOverlayChrome.value here subscribes this composition to
            // it, so toggling it starts a new animation toward the other target.
            val overlayChromeAlpha by animateFloatAsState(
                targetValue = if (isTwoPanel || !showOverlayChrome.value) 0f else 1f,
                label = "overlayChromeAlpha",
            )
            // Uses the same condition as the alpha: the target is -1 when hidden and 0 when shown.
            // The value goes straight into graphicsLayer.translationY, which is measured in
            // pixels, so the hidden offset is one pixel upward.
            val overlayChromeTranslationY by animateFloatAsState(
                targetValue = if (isTwoPanel || !showOverlayChrome.value) -1f else 0f,
                label = "overlayChromeOffsetY",
            )

            // Top floating action bar
            if (overlayChromeAlpha > 0f) {
            // Only composed while the alpha is above 0. The bar therefore stays on screen during
            // the fade-out and leaves composition once it is fully transparent. Leaving
            // composition also discards menuExpanded, so the overflow menu comes back closed.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(2f)
                    .graphicsLayer {
                        // The alpha is set inside the graphics layer, so fading does not
                        // re-measure or re-place the row or its buttons.
                        alpha = overlayChromeAlpha
                        // The shift happens at draw time, so the layout slot, including the
                        // status-bar padding below, keeps its position.
                        translationY = overlayChromeTranslationY
                    }
                    .padding(WindowInsets.statusBars.asPaddingValues())
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The back arrow always calls onNavigateUp. onBackClick is a separate callback,
                // passed to novelBody and the menu items.
                AuroraActionButton(
                    icon = Icons.AutoMirrored.Filled.ArrowBack,
                    onClick = onNavigateUp,
                )
                // The weighted spacer takes all leftover width, pushing the filter, web view and
                // menu buttons to the end of the row.
                Spacer(Modifier.weight(1f))
                // Full accent color while state.filterActive is true, and the same accent at 70%
                // alpha otherwise. This shows at a glance whether the chapter list is filtered.
                AuroraActionButton(
                    icon = Icons.Filled.FilterList,
                    tint = if (state.filterActive) colors.accent else colors.accent.copy(alpha = 0.7f),
                    onClick = onFilterButtonClicked,
                )
                // The web view button is added only when a callback was supplied. The null check
                // smart-casts the property, so it can be passed directly as a non-null onClick.
                if (onWebViewClicked != null) {
                    AuroraActionButton(
                        icon = Icons.Filled.Public,
                        onClick = onWebViewClicked,
                    )
                }
                // Local open/closed state for the overflow menu, remembered inside the conditional
                // row and therefore reset whenever the row leaves composition.
                var menuExpanded by remember { mutableStateOf(false) }
                // TopEnd alignment stacks the dropdown at the more button's top-end corner, so the
                // menu opens anchored to that button.
                Box(contentAlignment = Alignment.TopEnd) {
                    AuroraActionButton(
                        icon = Icons.Filled.MoreVert,
                        onClick = { menuExpanded = true },
                    )
                    // Opens when the more button sets menuExpanded to true. A dismiss request,
                    // such as a tap outside the menu, sets it back to false.
                    AuroraEntryDropdownMenu(
                        expanded = menuExpanded,
                        onDismissRequest = { menuExpanded = false },
                    ) {
                        // The last lambda lets menu items close the menu after running their
                        // action. Without it, the menu would stay open after a choice because
                        // menuExpanded is only reachable here. isTranslating and showTranslated
                        // are passed as State, so items read their current values when composed.
                        menuItems(
                            novelUrl,
                            onShareMenuClicked,
                            onEditInfoClicked,
                            onRefresh,
                            isFavorite,
                            onFavoriteMenuClicked,
                            sourceName,
                            onTranslateClicked,
                            onClearTranslationClicked,
                            onBackClick,
                            onExportClicked,
                            onSettingsClicked,
                            { menuExpanded = false },
                            isTranslating,
                            showTranslated,
                        )
                    }
                }
            }
            }

            // Stacked multi-select bar
            AuroraNovelSelectionBottomStack(
                selectedIds,
                selection,
                state.geminiEnabled,
                { onSelectAll(true) },
                onInvertSelection,
                { onSelectAll(false) },
                onChapterClick,
                onChapterLongClick,
                onChapterDownload,
                onStartReading,
                onContinueReading,
                onToggleFavorite,
                0.5f,
                Modifier
                    .align(Alignment.BottomEnd)
                    .zIndex(3f)
                    .padding(WindowInsets.systemBars.asPaddingValues()),
            )

            // zIndex 5 is the highest in this Box, so snackbars draw above the selection stack (3)
            // and the top bar and panels (2). Each snackbar is rendered by AuroraSnackbar with the
            // screen colors instead of the default Material snackbar. The host is centered at the
            // bottom with 20 dp of vertical and 16 dp of horizontal padding.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .zIndex(5f)
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                snackbar = { AuroraSnackbar(it, colors) },
            )
        }
    }
}
