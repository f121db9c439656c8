/*
 * Writes the tab id at the pager's current page into selectedTab, or 0 when tabIds has no such
 * index.
 */
package eu.kanade.tachiyomi.ui.updates

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState

internal fun syncSelectedTabWithPage(
    tabIds: List<Int>,
    state: PagerState,
    selectedTab: MutableIntState,
) {
    val page = state.currentPage
    selectedTab.intValue = tabIds.getOrElse(page) { 0 }
}
