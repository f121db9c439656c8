/*
 * Brings the pager back in line with the tab index that was picked instantly, and runs as a
 * suspend call because scrolling the pager suspends. If the previous pass flagged an instant
 * switch, the pager scrolls to the clamped selected index. Otherwise it only clamps a pager page
 * that lies past the last tab. For example, with 3 tabs and the pager on page 5, it scrolls to
 * page 2. The switching flag is written back as false at the end of every pass over a non-empty
 * tab list.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.collections.immutable.ImmutableList

internal suspend fun tabbedScreenAuroraSyncInstantTabs(
    tabs: ImmutableList<Tab>,
    state: PagerState,
    previousInstantTabSwitching: MutableState<Boolean>,
    instantSelectedPage: MutableIntState,
) {
    // With no tabs, neither the pager nor the flag is touched.
    if (tabs.isEmpty()) return
    val wasInstantTabSwitching = previousInstantTabSwitching.value
    val pagerPage = state.currentPage
    val lastIndex = tabs.lastIndex
    val decision = if (lastIndex < 0) {
        AuroraInstantTabSyncDecision(nextPreviousInstantTabSwitching = false)
    } else {
        val currentPage = pagerPage.coerceIn(0, lastIndex)
        val selectedPage = instantSelectedPage.intValue.coerceIn(0, lastIndex)
        if (wasInstantTabSwitching) {
            // Move the pager to the instantly selected tab
            AuroraInstantTabSyncDecision(
                pagerPage = if (selectedPage == pagerPage) null else selectedPage,
                nextPreviousInstantTabSwitching = false,
            )
        } else {
            // Clamp the pager when it points past the last tab
            AuroraInstantTabSyncDecision(
                pagerPage = if (pagerPage > lastIndex) lastIndex else null,
                nextPreviousInstantTabSwitching = false,
            )
        }
    }
    decision.selectedPage?.let { instantSelectedPage.intValue = it }
    decision.pagerPage?.let { target ->
        if (state.currentPage != target) {
            state.scrollToPage(target)
        }
    }
    previousInstantTabSwitching.value = decision.nextPreviousInstantTabSwitching
}
