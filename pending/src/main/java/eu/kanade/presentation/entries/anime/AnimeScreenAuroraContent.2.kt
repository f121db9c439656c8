/*
 * Renders an anime entry screen as layers stacked in one full-screen Box: a poster background, the
 * main content, and overlays for a fading hero card, an up button, a top action bar, the episode
 * selection stack and snackbars. The main content depends on isTwoPane. In two-pane mode a
 * TwoPanelBox holds an info pane and an episodes pane. Otherwise a single list is wrapped in a
 * vertical fast scroller. The scroll index and offset states are read during composition and
 * decide which overlay appears, so the hero card and the up button swap at one threshold. The
 * caller's MutableState fields (selected tags, expanded, overlay, scroll-to-episodes,
 * fast-scrolling) are shared by these layers and panes, and zIndex sets the order from the
 * background up to the snackbar host at 5f.
 */
package eu.kanade.presentation.entries.anime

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import eu.kanade.presentation.components.EntryDownloadDropdownMenu
import eu.kanade.presentation.entries.anime.components.aurora.AnimeDetailsSnapshot
import eu.kanade.presentation.entries.anime.components.aurora.AnimeHeroContent
import eu.kanade.presentation.entries.anime.components.aurora.FullscreenPosterBackground
import eu.kanade.presentation.entries.components.AuroraEntryDropdownMenu
import eu.kanade.presentation.entries.components.ResolvedCover
import eu.kanade.presentation.entries.components.aurora.AuroraTitleHeroActionFab
import eu.kanade.presentation.entries.components.aurora.auroraPosterLongPress
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.presentation.core.components.TwoPanelBox
import tachiyomi.presentation.core.components.VerticalFastScroller

private class AnimeScreenAuroraContent(
    private val posterLongPress: (() -> Unit)?,
    private val posterLongPressFallback: () -> Unit,
    private val anime: Anime,
    private val cover: ResolvedCover,
    private val backgroundUrl: String,
    private val isTwoPane: Boolean,
    private val listState: LazyListState,
    private val episodes: List<AnimeEpisode>,
    private val listTopPadding: Float,
    private val isSelectionMode: Boolean,
    private val selectedEpisodes: List<AnimeEpisode>,
    private val onSelectAllEpisodes: (Boolean) -> Unit,
    private val onSelectionCancel: () -> Unit,
    private val onEpisodeAction: (AnimeEpisode, EpisodeAction) -> Unit,
    private val onEpisodeClick: (AnimeEpisode, Boolean) -> Unit,
    private val onEpisodeLongClick: (AnimeEpisode, Boolean) -> Unit,
    private val onEpisodeSwipe: (AnimeEpisode, LibraryPreferences.EpisodeSwipeAction) -> Unit,
    private val onEpisodeSelect: (AnimeEpisode) -> Unit,
    private val onEpisodeDownload: (AnimeEpisode, EpisodeDownloadAction) -> Unit,
    private val onEpisodeBookmark: (AnimeEpisode) -> Unit,
    private val isSelectionActive: Boolean,
    private val snackbarHostState: SnackbarHostState,
    private val scrollOffsetState: State<Int>,
    private val scrollIndexState: State<Int>,
    private val translationState: AuroraEntryTranslationState,
    private val isRatingVisible: Boolean,
    private val snapshot: AnimeDetailsSnapshot,
    private val successState: AnimeScreenModel.State.Success,
    private val onHeroPrimary: () -> Unit,
    private val onHeroSecondary: () -> Unit,
    private val onHeroTertiary: () -> Unit,
    private val title: String,
    private val onHeroTitleClick: (String) -> Unit,
    private val onHeroTagClick: (Set<String>) -> Unit,
    private val onHeroGenreClick: (String) -> Unit,
    private val onHeroDownload: () -> Unit,
    private val onHeroDownloadPause: () -> Unit,
    private val onHeroDownloadCancel: () -> Unit,
    private val onHeroCopy: () -> Unit,
    private val onHeroFilter: () -> Unit,
    private val onHeroSelect: (Boolean) -> Unit,
    private val onHeroExpand: () -> Unit,
    private val onHeroCollapse: () -> Unit,
    private val colors: AuroraColors,
    private val selectedTagsState: MutableState<Set<String>>,
    private val expandedState: MutableState<Boolean>,
    private val overlayState: MutableState<Boolean>,
    private val overlayAlphaState: State<Float>,
    private val overlayOffsetState: State<Float>,
    private val menuState: State<Boolean>,
    private val scrollToEpisodesState: MutableState<Boolean>,
    private val isFastScrollingState: MutableState<Boolean>,
    private val tagList: List<String>,
    private val onTagFilter: (String) -> Unit,
    private val onSortChange: (String) -> Unit,
    private val sourceList: List<Pair<Long, String>>,
    private val trackList: List<TrackItem>,
    private val downloadList: List<DownloadState>,
    private val selectionState: MutableState<AnimeEpisodeSelectionState>,
    private val firstIndex: Int,
    private val lastIndex: Int,
    private val chapterList: List<ChapterDownloadState>,
    private val swipeStartAction: LibraryPreferences.EpisodeSwipeAction,
    private val swipeEndAction: LibraryPreferences.EpisodeSwipeAction,
    private val episodeRowContent: (
        AnimeEpisode,
        ((EpisodeSelectionAction) -> Unit)?,
        ((EpisodeDownloadAction) -> Unit)?,
        Boolean,
    ) -> Unit,
    private val hapticFeedback: HapticFeedback,
    private val onEpisodeMenu: (AnimeEpisode, Offset) -> Unit,
    private val selectedCount: Int?,
    private val menuOpenState: State<Boolean>,
    private val onBackClicked: () -> Unit,
    private val onFilterClicked: () -> Unit,
    private val onDownloadActionClicked: ((DownloadAction) -> Unit)?,
    private val onOpenInWebView: () -> Unit,
    private val entryUrl: String,
    private val onShareEntry: () -> Unit,
    private val entryTitle: String,
    private val onCopyText: (String, String) -> Unit,
    private val onMigrateEntry: () -> Unit,
    private val onEditCategories: () -> Unit,
    private val onDeleteDownloads: () -> Unit,
) : @Composable () -> Unit {
    // Reading scrollIndexState and scrollOffsetState here subscribes this composition to them, so
    // each scroll change recomposes it and re-evaluates every overlay condition below.
    @Composable
    override fun invoke() {
        // A long press anywhere in the box goes to posterLongPress when one is given and to
        // posterLongPressFallback otherwise, so the gesture always has a handler.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .auroraPosterLongPress(posterLongPress ?: posterLongPressFallback),
        ) {
            // Drawn first with no zIndex, so every later layer paints over it. It gets the scroll
            // index and offset as plain values, and null for its fourth argument.
            FullscreenPosterBackground(
                anime,
                scrollOffsetState.value,
                scrollIndexState.value,
                null,
                cover.coverUrl,
                cover.coverUrlFallback,
                backgroundUrl,
            )

            // Two-pane mode puts the info and the episodes side by side. It has no fast scroller
            // wrapper, no hero overlay and no up button, since each of those checks !isTwoPane.
            if (isTwoPane) {
                val density = LocalDensity.current
                // A fixed 96.dp is converted to whole pixels; at a density of 2.0 it becomes 192
                // px.
                val topPaddingPx = with(density) { 96.dp.roundToPx() }
                // Second key is the number of header items in front of the episode list
                val fastScrollSpec = remember(topPaddingPx, 1) {
                    // derivedStateOf reruns titleListFastScrollSpec only when a state it reads
                    // changes. remember keeps that derived state until topPaddingPx changes.
                    derivedStateOf { titleListFastScrollSpec(topPaddingPx, listState, 1, density) }
                }
                // Placed at zIndex 2f, so both panes paint above the poster background.
                TwoPanelBox(
                    {
                        // The info pane gets the hero callbacks and the shared selectedTags,
                        // expanded and overlay states, so its changes reach every other layer that
                        // reads them.
                        AnimeAuroraInfoPane(
                            anime,
                            translationState,
                            isRatingVisible,
                            snapshot,
                            successState,
                            onHeroPrimary,
                            onHeroSecondary,
                            onHeroTertiary,
                            title,
                            onHeroTitleClick,
                            onHeroTagClick,
                            onHeroGenreClick,
                            onHeroDownload,
                            onHeroDownloadPause,
                            onHeroDownloadCancel,
                            onHeroCopy,
                            onHeroFilter,
                            onHeroSelect,
                            onHeroExpand,
                            onHeroCollapse,
                            colors,
                            selectedTagsState,
                            expandedState,
                            overlayState,
                            overlayAlphaState,
                            overlayOffsetState,
                            menuState,
                        )
                    },
                    {
                        // The episodes pane gets the fastScrollSpec state built above, plus the
                        // same scrollToEpisodesState and isFastScrollingState that the single-pane
                        // branch gives to VerticalFastScroller.
                        AnimeAuroraEpisodesPane(
                            density,
                            listState,
                            fastScrollSpec,
                            episodes,
                            scrollToEpisodesState,
                            isFastScrollingState,
                            tagList,
                            anime,
                            onTagFilter,
                            onSortChange,
                            successState,
                            sourceList,
                            trackList,
                            downloadList,
                            selectionState,
                            listTopPadding,
                            firstIndex,
                            lastIndex,
                            colors,
                            chapterList,
                            isSelectionMode,
                            swipeStartAction,
                            swipeEndAction,
                            onEpisodeAction,
                            episodeRowContent,
                            hapticFeedback,
                            onEpisodeMenu,
                            onEpisodeDownload,
                        )
                    },
                    Modifier.fillMaxSize().zIndex(2f),
                    null,
                )
            } else {
                // Single-pane mode uses one scrolling list wrapped in a vertical fast scroller.
                val density = LocalDensity.current
                // The padding follows the real status bar height plus 16.dp; with a 24.dp status
                // bar at density 2.5 it is (24 + 16) × 2.5 = 100 px.
                val topPaddingPx = with(density) {
                    (WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + 16.dp).roundToPx()
                }
                // Second key is the number of header items in front of the episode list
                val fastScrollSpec = remember(topPaddingPx, 3) {
                    // This is the same pattern as the two-pane branch but keyed on the inset-based
                    // padding, so a change in status bar height rebuilds the spec.
                    derivedStateOf { titleListFastScrollSpec(topPaddingPx, listState, 3, density) }
                }
                // The padding is read back from the current spec and converted to Dp for
                // topContentPadding. Reading .value here also makes this composition follow
                // changes to the spec.
                val fastScrollerTopPadding = with(density) { fastScrollSpec.value.topPaddingPx.toDp() }
                // zIndex 1f keeps the list below the overlays at 2f and above. The third argument
                // reads thumbAllowed from the current spec. The fourth sets scrollToEpisodesState
                // only when there is at least one episode. The fifth copies the scroller's Boolean
                // into isFastScrollingState, which hides the up button further down.
                VerticalFastScroller(
                    listState,
                    Modifier.zIndex(1f),
                    { fastScrollSpec.value.thumbAllowed },
                    { scrollToEpisodesState.value = episodes.isNotEmpty() },
                    { isFastScrollingState.value = it },
                    topContentPadding = fastScrollerTopPadding,
                    bottomContentPadding = 100.dp,
                ) {
                    // Here the hero, the filters and the episodes all go into one scroll content
                    // instead of two panes. It gets the same callbacks and shared states,
                    // including scrollToEpisodesState and selectedTagsState.
                    AnimeAuroraScrollContent(
                        listState,
                        listTopPadding,
                        selectedCount,
                        snapshot,
                        anime,
                        translationState,
                        onHeroGenreClick,
                        onHeroTitleClick,
                        onHeroTagClick,
                        successState,
                        onHeroDownload,
                        onHeroDownloadPause,
                        onHeroDownloadCancel,
                        onHeroCopy,
                        onHeroFilter,
                        tagList,
                        onTagFilter,
                        onSortChange,
                        overlayAlphaState,
                        overlayOffsetState,
                        onHeroSelect,
                        onHeroExpand,
                        onHeroCollapse,
                        menuState,
                        colors,
                        sourceList,
                        trackList,
                        downloadList,
                        selectionState,
                        firstIndex,
                        lastIndex,
                        chapterList,
                        isSelectionMode,
                        swipeStartAction,
                        swipeEndAction,
                        onEpisodeAction,
                        episodeRowContent,
                        episodes,
                        hapticFeedback,
                        onEpisodeMenu,
                        onEpisodeDownload,
                        expandedState,
                        overlayState,
                        selectedTagsState,
                        scrollToEpisodesState,
                    )
                }
            }

            // The hero fades out over the first 70% of the list top padding
            val titleScrollProgress = (0.7f * listTopPadding).toInt()
            // These values are captured once for the hero check. The same two states also decide
            // isStickyHeaderVisible below.
            val scrollIndex = scrollIndexState.value
            val scrollOffset = scrollOffsetState.value

            // The hero overlay shows only in single pane, outside selection mode, while item 0 is
            // on top and scrolled less than titleScrollProgress. This is the exact negation of
            // isStickyHeaderVisible, so the hero and the up button never show together. Example:
            // with listTopPadding 500 the threshold is (0.7 × 500).toInt() = 350, so offset 349
            // shows the hero and 350 hides it.
            if (!isTwoPane && !isSelectionMode && scrollIndex == 0 && scrollOffset < titleScrollProgress) {
                // Anchored bottom-start at zIndex 2f, above the list and the background.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .zIndex(2f)
                        .padding(bottom = 0.dp),
                    contentAlignment = Alignment.BottomStart,
                ) {
                    // The alpha falls linearly from 1 at offset 0 to 0 at the threshold. With a
                    // threshold of 350 and an offset of 175 it is 1 − 175/350 = 0.5, and coerceIn
                    // keeps the result within 0..1.
                    val continueIndicatorAlpha = (1f - scrollOffsetState.value.toFloat() / titleScrollProgress)
                        .coerceIn(0f, 1f)
                    // Applies the fade to the whole hero content as one graphics layer.
                    Box(
                        modifier = Modifier
                            .zIndex(2f)
                            .graphicsLayer { alpha = continueIndicatorAlpha },
                    ) {
                        // The episode count comes from successState.episodes, not from the class's
                        // episodes list. The tag lambdas below work on the shared
                        // selectedTagsState, and the last argument is null.
                        AnimeHeroContent(
                            anime,
                            translationState,
                            isRatingVisible,
                            snapshot.ratingText,
                            successState.episodes.size,
                            snapshot.statusText,
                            anime.notes,
                            onHeroPrimary,
                            onHeroSecondary,
                            onHeroTertiary,
                            title,
                            onHeroTitleClick,
                            { tag ->
                                val selectedTags = selectedTagsState.value
                                // Toggles one tag. With {A} selected, tapping A gives the empty
                                // set and tapping B gives {A, B}. Set minus and plus return new
                                // sets, so the state value is replaced, not mutated.
                                selectedTagsState.value = if (tag in selectedTags) {
                                    selectedTags - tag
                                } else {
                                    selectedTags + tag
                                }
                            },
                            selectedTagsState.value,
                            { onHeroTagClick(selectedTagsState.value) },
                            { selectedTagsState.value = emptySet() },
                            null,
                        )
                    }
                }
            }

            // The sticky header counts as visible once the list is past item 0, or once item 0's
            // offset reaches titleScrollProgress. This is the point where the overlay hero has
            // finished fading.
            val isStickyHeaderVisible = scrollIndexState.value > 0 || scrollOffsetState.value >= titleScrollProgress
            // Shown only in single pane and never in selection mode.
            val showUpButton = !isTwoPane && isStickyHeaderVisible && !isSelectionMode
            val isFastScrolling = isFastScrollingState.value
            // It also stays hidden while isFastScrollingState is true.
            if (showUpButton && !isFastScrolling) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .zIndex(2f)
                        .padding(end = 20.dp, bottom = 20.dp),
                    contentAlignment = Alignment.BottomEnd,
                ) {
                    // A 64.dp button sits in the bottom-end corner, 20.dp from both edges.
                    // Clicking it calls onHeroSecondary, the same callback the hero content
                    // receives.
                    AuroraTitleHeroActionFab(
                        onClick = onHeroSecondary,
                        modifier = Modifier.size(64.dp),
                    )
                }
            }

            // The top chrome targets full opacity only when menuOpenState is true and selection
            // mode is off. Otherwise it animates back to 0.
            val overlayChromeAlpha by animateFloatAsState(
                targetValue = if (!isSelectionMode && menuOpenState.value) 1f else 0f,
                label = "overlayChromeAlpha",
            )
            // The target is 0 when shown and −1 when hidden. graphicsLayer translationY is in
            // pixels, so the bar moves by one pixel during the fade.
            val overlayChromeOffsetY by animateFloatAsState(
                targetValue = if (!isSelectionMode && menuOpenState.value) 0f else -1f,
                label = "overlayChromeOffsetY",
            )

            // The row leaves composition once the fade-out reaches exactly 0. That drops the
            // remembered menu flags inside it, so both dropdowns start closed the next time the
            // row appears.
            if (overlayChromeAlpha > 0f) {
            // Status bar padding is applied before the 16.dp, so the buttons sit below the status
            // bar; children are spaced 8.dp apart.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(2f)
                    .graphicsLayer {
                        alpha = overlayChromeAlpha
                        translationY = overlayChromeOffsetY
                    }
                    .padding(WindowInsets.statusBars.asPaddingValues())
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The back button comes first in the row. Its AutoMirrored icon flips in
                // right-to-left layouts.
                AuroraActionButton(onBackClicked, Icons.AutoMirrored.Filled.ArrowBack, null)
                // The weighted spacer pushes the filter, download and overflow buttons to the end
                // and leaves back alone at the start.
                Spacer(modifier = Modifier.weight(1f))
                AuroraActionButton(onFilterClicked, Icons.Filled.FilterList, null)

                // The download button and its menu appear only when a download action handler is
                // supplied.
                if (onDownloadActionClicked != null) {
                    // The button sets this flag to true, and the menu's dismiss callback sets it
                    // to false.
                    var isSelectionDownloadMenuVisible by remember { mutableStateOf(false) }
                    Box(contentAlignment = Alignment.TopEnd) {
                        AuroraActionButton(
                            { isSelectionDownloadMenuVisible = true },
                            Icons.Filled.Download,
                            null,
                        )
                        // Each chosen download action is forwarded to onDownloadActionClicked.
                        EntryDownloadDropdownMenu(
                            isSelectionDownloadMenuVisible,
                            { isSelectionDownloadMenuVisible = false },
                            { onDownloadActionClicked(it) },
                            false,
                            true,
                        )
                    }
                }

                // The overflow menu keeps its own flag, so it opens and closes apart from the
                // download menu.
                var isOverflowMenuVisible by remember { mutableStateOf(false) }
                Box(contentAlignment = Alignment.TopEnd) {
                    AuroraActionButton(
                        { isOverflowMenuVisible = true },
                        Icons.Filled.MoreVert,
                        null,
                    )
                    AuroraEntryDropdownMenu(
                        expanded = isOverflowMenuVisible,
                        onDismissRequest = { isOverflowMenuVisible = false },
                    ) {
                        // The items get a lambda that closes this menu, plus overlayAlphaState and
                        // menuState, which are shared with the panes and the scroll content.
                        AnimeAuroraMoreMenuItems(
                            onOpenInWebView,
                            entryUrl,
                            onShareEntry,
                            entryTitle,
                            onCopyText,
                            onHeroExpand,
                            onMigrateEntry,
                            onHeroFilter,
                            onHeroPrimary,
                            onEditCategories,
                            onDeleteDownloads,
                            { isOverflowMenuVisible = false },
                            overlayAlphaState,
                            menuState,
                        )
                    }
                }
            }
            }

            // Composed on every pass whatever the selection mode, with isSelectionActive passed
            // in. Its select-all lambdas pass true and false to onSelectAllEpisodes. Two-pane mode
            // passes 0.5f and aligns it bottom-end, and single pane passes 1f and aligns it
            // bottom-center. At zIndex 3f it sits above every layer except the snackbar host,
            // inset by the system bars.
            AuroraEpisodeSelectionBottomStack(
                selectedEpisodes,
                { onSelectAllEpisodes(true) },
                onSelectionCancel,
                { onSelectAllEpisodes(false) },
                onEpisodeAction,
                onEpisodeClick,
                onEpisodeLongClick,
                onEpisodeSwipe,
                onEpisodeSelect,
                onEpisodeDownload,
                onEpisodeBookmark,
                if (isTwoPane) 0.5f else 1f,
                isSelectionActive,
                Modifier
                    .align(if (isTwoPane) Alignment.BottomEnd else Alignment.BottomCenter)
                    .zIndex(3f)
                    .padding(WindowInsets.systemBars.asPaddingValues()),
            )

            // With the highest zIndex at 5f, snackbars draw above the selection stack. The host is
            // centered at the bottom and inset by the system bars.
            SnackbarHost(
                snackbarHostState,
                Modifier
                    .align(Alignment.BottomCenter)
                    .zIndex(5f)
                    .padding(WindowInsets.systemBars.asPaddingValues()),
            )
        }
    }
}
