package eu.kanade.tachiyomi.ui.updates

import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.MutableIntState

internal fun syncSelectedTabWithPage(
    tabIds: List<Int>,
    state: DefaultPagerState,
    selectedTab: MutableIntState,
) {
    val page = state.scrollPosition.currentPage
    // A page index past the end of tabIds falls back to tab id 0.
    selectedTab.intValue = tabIds.getOrElse(page) { 0 }
}
