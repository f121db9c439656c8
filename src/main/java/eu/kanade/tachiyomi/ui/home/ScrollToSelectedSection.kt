/*
 * Maps the selected section to a page index with resolveHomeHubSectionIndex. It returns if that
 * index is outside tabs, and calls scrollToPage only when the pager is not already on that page.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.collections.immutable.ImmutableList

internal suspend fun HomeHubTab.scrollToSelectedSection(
    sections: List<HomeHubSection>,
    tabs: ImmutableList<*>,
    pagerState: PagerState,
    selectedSection: MutableState<HomeHubSection>,
) {
    val targetPage = resolveHomeHubSectionIndex(sections, selectedSection.value)
    if (targetPage !in tabs.indices) return
    if (pagerState.currentPage != targetPage) {
        pagerState.scrollToPage(targetPage)
    }
}
