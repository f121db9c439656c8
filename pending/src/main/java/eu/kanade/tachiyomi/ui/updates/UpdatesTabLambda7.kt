/*
 * Draws the pinned header for the Updates tabs as a composable function object. On each
 * composition it reads the pager's page, clamps it to the header list and maps it to a tab id
 * through tabIds. It then combines the three updating flags with refreshingTabId to decide whether
 * a running update belongs to this tab or another. Tab taps scroll the pager in the given scope,
 * and the refresh, calendar and history callbacks are remembered per key set. All of this is
 * passed to AuroraUpdatesPinnedHeader.
 */
package eu.kanade.tachiyomi.ui.updates

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.more.MoreTabLambda1
import eu.kanade.tachiyomi.ui.updates.anime.AnimeUpdatesScreenModel
import eu.kanade.tachiyomi.ui.updates.manga.MangaUpdatesScreenModel
import kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Pinned Aurora header for the Updates tabs.
 */
internal class UpdatesTabLambda7(
    private val pagerState: PagerState,
    private val list: AbstractPersistentList<*>,
    private val tabIds: List<*>,
    private val scope: CoroutineScope,
    private val refreshingTabId: MutableState<Int?>,
    private val currentTab: MutableIntState,
    private val animeScreenModel: AnimeUpdatesScreenModel,
    private val mangaScreenModel: MangaUpdatesScreenModel,
    private val context: Context,
    private val auroraTemplate: String,
    private val historyClearedTemplate: String,
    private val restrictedTemplate: String,
    private val resolvedRestrictedLabelRestrictedWord: String,
    private val resumeLabel: MutableState<Boolean>,
    private val spanIndex: MutableState<Boolean>,
    private val snapshot: MutableState<Boolean>,
    private val resumeFromBeginning: String,
    private val navigator: Navigator,
    private val isAnimeUpdating: MutableState<Boolean>,
    private val isMangaUpdating: MutableState<Boolean>,
    private val isNovelUpdating: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val currentPageRaw = pagerState.currentPage
        // An empty list gives -1 here, raised to 0 so coerceIn below always gets a valid range;
        // with 3 entries and currentPage 5, pageIndex becomes 2.
        val maxIndex = (list.size - 1).coerceAtLeast(0)
        val pageIndex = currentPageRaw.coerceIn(0, maxIndex)
        // Entries are cast to Number, so a non-number entry throws ClassCastException; a page with
        // no tabIds entry falls back to id 0, the id paired with isAnimeUpdating below.
        val currentTabId = if (pageIndex in tabIds.indices) {
            (tabIds[pageIndex] as Number).toInt()
        } else {
            0
        }
        // Only ids 0, 1 and 2 have a flag; any other id never counts as updating.
        val isCurrentTabUpdating = when (currentTabId) {
            0 -> isAnimeUpdating.value
            1 -> isMangaUpdating.value
            2 -> isNovelUpdating.value
            else -> false
        }
        val isAnyUpdating = isAnimeUpdating.value || isMangaUpdating.value || isNovelUpdating.value
        // Also true when refreshingTabId is null, so an update started outside this header shows
        // as another tab's. Example: manga updating, refreshingTabId 1, current id 0 gives other
        // true and current false.
        val isOtherTabRefreshing = isAnyUpdating && refreshingTabId.value != currentTabId
        // Needs both this tab's own flag and a refresh started from this tab.
        val isCurrentTabRefreshing = isCurrentTabUpdating && refreshingTabId.value == currentTabId
        // Rebuilt only when list, pagerState or scope changes; each tap launches its own scroll
        // coroutine, so quick taps run several animations.
        val onTabSelected: (Int) -> Unit = remember(list, pagerState, scope) {
            {
                index: Int ->
                scope.launch {
                    pagerState.animateScrollToPage(index)
                }
            }
        }
        // Recreated only when one of these keys changes, so it holds the screen models, templates,
        // currentTab and refreshingTabId current at that time.
        val onRefresh =
            remember(
                refreshingTabId,
                currentTab,
                animeScreenModel,
                mangaScreenModel,
                context,
                auroraTemplate,
                historyClearedTemplate,
                restrictedTemplate,
                resolvedRestrictedLabelRestrictedWord,
            ) {
                UpdatesTabContent8_2_1(
                    animeScreenModel,
                    mangaScreenModel,
                    context,
                    historyClearedTemplate,
                    restrictedTemplate,
                    resolvedRestrictedLabelRestrictedWord,
                    currentTab,
                    refreshingTabId,
                    auroraTemplate,
                )
            }
        val onCalendarClick =
            remember(
                refreshingTabId,
                context,
                resumeLabel,
                spanIndex,
                snapshot,
                auroraTemplate,
                resumeFromBeginning,
            ) {
                UpdatesTabContent8_3_1(
                    context,
                    resumeFromBeginning,
                    refreshingTabId,
                    resumeLabel,
                    spanIndex,
                    snapshot,
                    auroraTemplate,
                )
            }
        val onHistoryClick =
            remember(navigator) {
                // Built once per navigator with selector 14.
                MoreTabLambda1(navigator, 14)
            }

        // Gets the clamped pageIndex, not the raw pager page.
        AuroraUpdatesPinnedHeader(
            list,
            pageIndex,
            isCurrentTabRefreshing,
            isOtherTabRefreshing,
            onTabSelected,
            onRefresh,
            onCalendarClick,
            onHistoryClick,
        )
    }
}
