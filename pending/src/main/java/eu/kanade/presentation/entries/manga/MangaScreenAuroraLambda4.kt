/*
 * Builds the Aurora manga details screen as layers stacked in one full-screen Box, with the layers
 * ordered by zIndex. A scroll-driven poster background sits at the bottom. Above it comes either a
 * two-panel tablet layout or a single fast-scrolling list. Over that go a fading hero overlay, a
 * continue-reading FAB, a top action row, a chapter-selection stack and a snackbar host. The class
 * receives every state holder and callback through its constructor, and invoke() reads the scroll
 * State values directly, so each scroll step recomposes the background, the hero alpha and the FAB
 * visibility. Chapter selection (isAnySelected) hides the hero overlay and the FAB and fades out
 * the top action row.
 */
package eu.kanade.presentation.entries.manga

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import eu.kanade.domain.entries.manga.model.effectiveDownloadedFilter
import eu.kanade.presentation.components.EntryDownloadDropdownMenu
import eu.kanade.presentation.entries.TitleListFastScrollSpec
import eu.kanade.presentation.entries.components.AuroraEntryDropdownMenu
import eu.kanade.presentation.entries.components.ResolvedCover
import eu.kanade.presentation.entries.components.aurora.AuroraTitleHeroActionFab
import eu.kanade.presentation.entries.components.aurora.auroraPosterLongPress
import eu.kanade.presentation.entries.manga.components.aurora.FullscreenPosterBackground
import eu.kanade.presentation.entries.manga.components.aurora.MangaDetailsSnapshot
import eu.kanade.presentation.entries.manga.components.aurora.MangaHeroContent
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreenModel
import tachiyomi.core.common.preference.TriState
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.presentation.core.components.TwoPanelBox
import tachiyomi.presentation.core.components.VerticalFastScroller

/**
 * Holds the screen's inputs as constructor properties so that invoke() can lay them out without
 * parameters. The MutableState fields (selectedTags, the expansion flags, isChapterListFocused,
 * isFastScrolling) are shared between the hero, the list and the overlays. A write from one layer
 * is therefore seen by the others on the next recomposition.
 */
class MangaScreenAuroraLambda4(
    private val onPosterLongPress: (() -> Unit)?,
    private val onCoverClicked: () -> Unit,
    private val manga: Manga,
    private val resolvedCover: ResolvedCover,
    private val coverCacheKey: String,
    private val isTabletUi: Boolean,
    private val hasExtraHeaderItem: Boolean,
    private val listState: LazyListState,
    private val chapters: List<Any?>,
    private val screenHeightPx: Float,
    private val isAnySelected: Boolean,
    private val selectedChapters: List<Any?>,
    private val onMultiBookmarkClicked: (Boolean) -> Unit,
    private val onMarkPreviousAsReadClicked: () -> Unit,
    private val onMultiMarkAsReadClicked: (Any?, Any?) -> Unit,
    private val onMultiMarkAsUnreadClicked: (Any?, Any?) -> Unit,
    private val onMultiDownloadClicked: (Any?) -> Unit,
    private val onDownloadChapter: (Any?, Any?) -> Unit,
    private val onMultiDeleteClicked: (Any?) -> Unit,
    private val snackbarHostState: SnackbarHostState,
    private val firstVisibleItemScrollOffset: State<Int>,
    private val firstVisibleItemIndex: State<Int>,
    private val translationState: AuroraEntryTranslationState,
    private val detailsSnapshot: MangaDetailsSnapshot,
    private val onEditNotesClicked: () -> Unit,
    private val onContinueReading: () -> Unit,
    private val onTagSearch: (Any?) -> Unit,
    private val onSelectedTagsSearch: (Any?) -> Unit,
    private val colors: AuroraColors,
    private val onSearch: (Any?) -> Unit,
    private val successState: MangaScreenModel.State.Success,
    private val onAddToLibraryClicked: () -> Unit,
    private val onWebViewClicked: () -> Unit,
    private val onWebViewLongClicked: () -> Unit,
    private val onTrackingClicked: () -> Unit,
    private val onEditCategoryClicked: () -> Unit,
    private val onCopyToClipboard: (Any?) -> Unit,
    private val onMigrateClicked: () -> Unit,
    private val onShareClicked: () -> Unit,
    private val selectedTags: MutableState<Set<Any?>>,
    private val isDescriptionExpanded: MutableState<Boolean>,
    private val isGenresExpanded: MutableState<Boolean>,
    private val isTranslationEnabled: State<Boolean>,
    private val descriptionState: State<Any?>,
    private val isTranslating: State<Boolean>,
    private val isChapterListFocused: MutableState<Boolean>,
    private val isFastScrolling: MutableState<Boolean>,
    private val chapterCount: Int,
    private val missingChapterCount: Int,
    private val chapterProgress: Map<Any?, Any?>,
    private val dateFormat: String,
    private val onChapterClicked: (Any?) -> Unit,
    private val chapterGroups: List<Any?>,
    private val chapterSwipeStartAction: LibraryPreferences.ChapterSwipeAction,
    private val chapterSwipeEndAction: LibraryPreferences.ChapterSwipeAction,
    private val onChapterLongClicked: (Any?) -> Unit,
    private val onChapterSelected: (Any?, Any?, Any?, Any?) -> Unit,
    private val hapticFeedback: PlatformHapticFeedback,
    private val onChapterSwipe: (Any?, Any?) -> Unit,
    private val nextUpdate: Int?,
    private val showOverlayChrome: State<Boolean>,
    private val navigateUp: () -> Unit,
    private val onFilterButtonClicked: () -> Unit,
    private val onDownloadActionClicked: ((Any?) -> Unit)?,
    private val sourceName: String,
    private val onRefresh: () -> Unit,
    private val onEditFetchIntervalClicked: () -> Unit,
    private val onEditInfoClicked: () -> Unit,
    private val fetchIntervalLabel: String,
    private val onOpenSourceSettingsClicked: () -> Unit,
    private val onClearTranslationsClicked: () -> Unit,
    private val onTranslationLanguageSelected: (Any?, Any?) -> Unit,
) {

    // Must run inside a composition. It reads firstVisibleItemIndex, firstVisibleItemScrollOffset
    // and showOverlayChrome through .value, so a change in any of them recomposes this body.
    @Composable
    operator fun invoke() {
        // The root Box passes onPosterLongPress to auroraPosterLongPress, or onCoverClicked when
        // onPosterLongPress is null, so a long-press handler is always supplied.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .auroraPosterLongPress(onPosterLongPress ?: onCoverClicked),
        ) {
            // Composed first and given no zIndex, so every later layer draws above it. It receives
            // the current scroll index and offset values, so the background follows the list
            // position.
            FullscreenPosterBackground(
                manga,
                firstVisibleItemScrollOffset.value,
                firstVisibleItemIndex.value,
                coverUrl = resolvedCover.coverUrl,
                coverUrlFallback = resolvedCover.coverUrlFallback,
                coverCacheKey = coverCacheKey,
            )
            // An optional extra header row adds one to the header counts used by both layouts.
            val extraHeaderItems = if (hasExtraHeaderItem) 1 else 0
            // The tablet branch places the hero and the chapter list side by side, so there is no
            // hero overlay or FAB (both check !isTabletUi further down).
            if (isTabletUi) {
                val density = LocalDensity.current
                // On tablet the fast-scroll top padding is a fixed 96dp converted to pixels, for
                // example 192px at density 2.
                val topPaddingPx = with(density) { 96.dp.roundToPx() }
                // The tablet list has one header item plus the optional extra one, so this is 1 or
                // 2.
                val headerItemCount = 1 + extraHeaderItems
                // The spec is remembered per topPaddingPx/headerItemCount pair. Inside
                // derivedStateOf it is recomputed whenever the listState values that
                // twoPanelTitleListFastScrollSpec reads change, and dependents are notified only
                // when the result differs.
                val fastScrollSpec: State<TitleListFastScrollSpec> = remember(topPaddingPx, headerItemCount) {
                    derivedStateOf {
                        twoPanelTitleListFastScrollSpec(topPaddingPx, listState, headerItemCount, density)
                    }
                }
                // The first slot holds the hero panel and the second the chapter panel. At zIndex
                // 2 the whole box sits above the poster background.
                TwoPanelBox(
                    {
                        // The same selectedTags and expansion MutableStates are passed to the
                        // phone content below, so their values live in these shared holders rather
                        // than in the panel.
                        MangaAuroraHeroPanel(
                            manga,
                            translationState,
                            detailsSnapshot,
                            onEditNotesClicked,
                            onContinueReading,
                            onTagSearch,
                            onSelectedTagsSearch,
                            colors,
                            onSearch,
                            successState,
                            onAddToLibraryClicked,
                            onWebViewClicked,
                            onWebViewLongClicked,
                            onTrackingClicked,
                            onEditCategoryClicked,
                            onCopyToClipboard,
                            onMigrateClicked,
                            onShareClicked,
                            selectedTags,
                            isDescriptionExpanded,
                            isGenresExpanded,
                            isTranslationEnabled,
                            descriptionState,
                            isTranslating,
                        )
                    },
                    {
                        // The chapter panel receives the derived fastScrollSpec State itself, not
                        // its value, together with the focus and fast-scroll flags it may update.
                        MangaAuroraChapterPanel(
                            density,
                            listState,
                            fastScrollSpec,
                            chapters,
                            isChapterListFocused,
                            isFastScrolling,
                            chapterCount,
                            missingChapterCount,
                            hasExtraHeaderItem,
                            chapterProgress,
                            dateFormat,
                            onChapterClicked,
                            colors,
                            chapterGroups,
                            manga,
                            successState,
                            isAnySelected,
                            chapterSwipeStartAction,
                            chapterSwipeEndAction,
                            onChapterLongClicked,
                            onChapterSelected,
                            hapticFeedback,
                            onChapterSwipe,
                            onDownloadChapter,
                        )
                    },
                    Modifier
                        .fillMaxSize()
                        .zIndex(2f),
                    null,
                )
            } else {
                // On phone the top padding is the status-bar inset plus 16dp. For example, a 24dp
                // inset gives 40dp, which is 80px at density 2.
                val density = LocalDensity.current
                val topPaddingPx = with(density) {
                    (WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + 16.dp).roundToPx()
                }
                // The phone list carries three header items before the chapters, plus the optional
                // extra one, so this is 3 or 4.
                val headerItemCount = 3 + extraHeaderItems
                val fastScrollSpec: State<TitleListFastScrollSpec> = remember(topPaddingPx, headerItemCount) {
                    derivedStateOf {
                        // Keyed the same way as the tablet spec, but it uses
                        // titleListFastScrollSpec for the single-column list.
                        titleListFastScrollSpec(topPaddingPx, listState, headerItemCount, density)
                    }
                }
                // The scroller's top padding is read back from the spec's topPaddingPx, not from
                // the raw value above, so the spec decides where the thumb track starts.
                val topContentPadding = with(density) { fastScrollSpec.value.topPaddingPx.toDp() }
                // The positional lambdas do three things. The first gates the thumb on the spec's
                // thumbAllowed. The second marks the chapter list as focused only when chapters is
                // non-empty. The third mirrors the thumb's dragging flag into isFastScrolling,
                // which hides the FAB below. The 100dp bottom padding keeps the track clear of the
                // bottom area.
                VerticalFastScroller(
                    listState,
                    Modifier.zIndex(1f),
                    { fastScrollSpec.value.thumbAllowed },
                    { isChapterListFocused.value = chapters.isNotEmpty() },
                    { dragging: Boolean -> isFastScrolling.value = dragging },
                    topContentPadding = topContentPadding,
                    bottomContentPadding = 100.dp,
                ) {
                    // The single scrolling column receives the hero, the header and the chapter
                    // rows in one list, along with the same shared tag, expansion and focus states
                    // the tablet panels use.
                    MangaAuroraScrollContent(
                        listState,
                        screenHeightPx,
                        nextUpdate,
                        detailsSnapshot,
                        colors,
                        manga,
                        translationState,
                        onSearch,
                        onTagSearch,
                        onSelectedTagsSearch,
                        successState,
                        onAddToLibraryClicked,
                        onWebViewClicked,
                        onWebViewLongClicked,
                        onTrackingClicked,
                        onEditCategoryClicked,
                        isTranslationEnabled,
                        descriptionState,
                        onCopyToClipboard,
                        onMigrateClicked,
                        onShareClicked,
                        isTranslating,
                        chapterCount,
                        hasExtraHeaderItem,
                        chapterProgress,
                        dateFormat,
                        onChapterClicked,
                        missingChapterCount,
                        chapterGroups,
                        isAnySelected,
                        chapterSwipeStartAction,
                        chapterSwipeEndAction,
                        onChapterLongClicked,
                        onChapterSelected,
                        chapters,
                        hapticFeedback,
                        onChapterSwipe,
                        onDownloadChapter,
                        isDescriptionExpanded,
                        isGenresExpanded,
                        selectedTags,
                        isChapterListFocused,
                    )
                }
            }

            // The hero fades out over the first 70% of the screen height
            val heroFadeDistancePx = (screenHeightPx * 0.7f).toInt()
            // The overlay is shown only on phone, with no chapters selected, while the first list
            // item is still at the top and has scrolled less than the fade distance. For example,
            // with screenHeightPx 2000 the distance is 1400, so an offset of 1399 still shows it
            // and 1400 hides it.
            if (!isTabletUi && !isAnySelected && firstVisibleItemIndex.value == 0 &&
                firstVisibleItemScrollOffset.value < heroFadeDistancePx
            ) {
                // The overlay is anchored to the bottom-left of the screen at zIndex 2, above the
                // list.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .zIndex(2f)
                        .padding(bottom = 0.dp),
                    contentAlignment = Alignment.BottomStart,
                ) {
                    // Alpha falls linearly with scroll and is clamped to 0..1. For example, an
                    // offset of 700 with a fade distance of 1400 gives 1 − 0.5 = 0.5.
                    val heroAlpha =
                        (1f - firstVisibleItemScrollOffset.value.toFloat() / heroFadeDistancePx).coerceIn(0f, 1f)
                    Box(
                        modifier = Modifier
                            .zIndex(2f)
                            .graphicsLayer { alpha = heroAlpha },
                    ) {
                        // The hero gets a continue-reading flag only when the snapshot has a
                        // progress percent. It also gets callbacks that toggle, search and clear
                        // the shared selectedTags set.
                        MangaHeroContent(
                            manga,
                            translationState,
                            detailsSnapshot,
                            manga.notes,
                            onEditNotesClicked,
                            detailsSnapshot.progress?.percent != null,
                            onContinueReading,
                            onTagSearch,
                            { tag ->
                                val current = selectedTags.value
                                // Toggles membership by assigning a new set, which triggers
                                // recomposition. For example, tapping "a" on {a, b} gives {b}, and
                                // tapping "c" gives {a, b, c}.
                                selectedTags.value = if (tag in current) current - tag else current + tag
                            },
                            selectedTags.value,
                            { onSelectedTagsSearch(selectedTags.value) },
                            { selectedTags.value = emptySet() },
                            null,
                        )
                    }
                }
            }

            // This is true once the first item has left the top or its offset reaches the fade
            // distance. It is the counterpart of the hero overlay condition above.
            val isScrolledPastHero = firstVisibleItemIndex.value > 0 ||
                firstVisibleItemScrollOffset.value >= heroFadeDistancePx
            // The FAB appears exactly when the phone hero overlay is hidden by scrolling, and it
            // is also suppressed during chapter selection, so the two never show together.
            val showHeroActionFab = !isTabletUi && isScrolledPastHero && !isAnySelected
            // Hidden while the fast scroller is being dragged
            if (showHeroActionFab && !isFastScrolling.value) {
                // A full-size Box with a 20dp end/bottom inset pins the 64dp FAB to the
                // bottom-right corner.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .zIndex(2f)
                        .padding(end = 20.dp, bottom = 20.dp),
                    contentAlignment = Alignment.BottomEnd,
                ) {
                    AuroraTitleHeroActionFab(
                        onClick = onContinueReading,
                        modifier = Modifier.size(64.dp),
                    )
                }
            }

            // Targets 1 while no chapters are selected and overlay chrome is requested, otherwise
            // 0. The change is animated rather than applied at once.
            val overlayChromeAlpha = animateFloatAsState(
                if (!isAnySelected && showOverlayChrome.value) 1f else 0f,
                label = "overlayChromeAlpha",
            )
            // A target of −1 is multiplied by the row height below, so the hidden row slides up by
            // its full height. For example, a row 120px tall moves to −120px.
            val overlayChromeOffsetY = animateFloatAsState(
                if (!isAnySelected && showOverlayChrome.value) 0f else -1f,
                label = "overlayChromeOffsetY",
            )
            // The top action row is padded below the status bar and then by 16dp, with 8dp between
            // the buttons.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(2f)
                    .graphicsLayer {
                        alpha = overlayChromeAlpha.value
                        // Using size.height inside graphicsLayer makes the slide distance match
                        // the row's measured height at draw time without remeasuring.
                        translationY = overlayChromeOffsetY.value * size.height
                    }
                    .padding(WindowInsets.statusBars.asPaddingValues())
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AuroraActionButton(
                    icon = Icons.AutoMirrored.Filled.ArrowBack,
                    onClick = navigateUp,
                )
                // The weighted spacer takes all free width, pushing the filter, download and
                // overflow buttons to the end.
                Spacer(modifier = Modifier.weight(1f))

                val filterManga = successState.manga
                // The filter counts as active if any excluded scanlator is still among the
                // available ones, or if the unread, effective downloaded or bookmarked filter is
                // anything but DISABLED. The downloaded filter goes through
                // effectiveDownloadedFilter with downloadedOnly.
                val isFilterActive =
                    successState.excludedScanlators.intersect(successState.availableScanlators).isNotEmpty() ||
                        filterManga.unreadFilter != TriState.DISABLED ||
                        filterManga.effectiveDownloadedFilter(successState.downloadedOnly) != TriState.DISABLED ||
                        filterManga.bookmarkedFilter != TriState.DISABLED
                // An active filter gets the full accent tint. Otherwise the same accent is shown
                // at 70% alpha.
                AuroraActionButton(
                    icon = Icons.Filled.FilterList,
                    onClick = onFilterButtonClicked,
                    tint = if (isFilterActive) colors.accent else colors.accent.copy(alpha = 0.7f),
                )

                // The download button and its menu are composed only when a download-action
                // callback is supplied.
                if (onDownloadActionClicked != null) {
                    // The expanded flag is remembered locally. The button sets it to true and the
                    // menu's dismiss callback sets it back to false.
                    val downloadMenuExpanded = remember { mutableStateOf(false) }
                    Box(contentAlignment = Alignment.TopEnd) {
                        AuroraActionButton(
                            icon = Icons.Filled.Download,
                            onClick = { downloadMenuExpanded.value = true },
                        )
                        // A chosen action is forwarded unchanged to onDownloadActionClicked. The
                        // callback is known to be non-null inside this branch.
                        EntryDownloadDropdownMenu(
                            downloadMenuExpanded.value,
                            { downloadMenuExpanded.value = false },
                            { action -> onDownloadActionClicked(action) },
                            true,
                            true,
                        )
                    }
                }

                // The overflow menu keeps its own expanded flag, separate from the download
                // menu's, so only one of them opens per tap.
                val overflowMenuExpanded = remember { mutableStateOf(false) }
                Box(contentAlignment = Alignment.TopEnd) {
                    AuroraActionButton(
                        icon = Icons.Filled.MoreVert,
                        onClick = { overflowMenuExpanded.value = true },
                    )
                    AuroraEntryDropdownMenu(
                        overflowMenuExpanded.value,
                        { overflowMenuExpanded.value = false },
                    ) {
                        // The items receive the overflowMenuExpanded MutableState itself rather
                        // than its value, along with the translation states and the edit, refresh
                        // and migrate callbacks.
                        MangaAuroraOverflowMenuItems(
                            sourceName,
                            onEditCategoryClicked,
                            onRefresh,
                            onEditNotesClicked,
                            onEditFetchIntervalClicked,
                            onEditInfoClicked,
                            isTranslationEnabled,
                            isTranslating,
                            fetchIntervalLabel,
                            onOpenSourceSettingsClicked,
                            onClearTranslationsClicked,
                            onTranslationLanguageSelected,
                            onMigrateClicked,
                            overflowMenuExpanded,
                        )
                    }
                }
            }

            // The selection stack is always composed and is given selectedChapters to work from.
            // Its bookmark and unbookmark actions both call onMultiBookmarkClicked, with true and
            // false. On tablet it takes a 0.5 width fraction aligned bottom-end; on phone it takes
            // full width, centred. At zIndex 3 it sits above the row, the hero and the FAB.
            AuroraChapterSelectionBottomStack(
                selectedChapters,
                { onMultiBookmarkClicked(true) },
                onMarkPreviousAsReadClicked,
                { onMultiBookmarkClicked(false) },
                onMultiMarkAsReadClicked,
                onMultiMarkAsUnreadClicked,
                onMultiDownloadClicked,
                onDownloadChapter,
                onMultiDeleteClicked,
                if (isTabletUi) 0.5f else 1f,
                Modifier
                    .align(if (isTabletUi) Alignment.BottomEnd else Alignment.BottomCenter)
                    .zIndex(3f)
                    .padding(WindowInsets.systemBars.asPaddingValues()),
            )
            // At zIndex 5 snackbars draw above every other layer. System-bar padding keeps them
            // clear of the navigation bar.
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
