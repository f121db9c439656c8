/*
 * Jumps the pager, without animation, to the selected id's index in tabIds, using page 0 if the id
 * is absent.
 */
package eu.kanade.tachiyomi.ui.updates

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState

internal suspend fun scrollToSelectedTab(
    tabIds: List<Int>,
    state: PagerState,
    selectedTab: MutableIntState,
) {
    val index = tabIds.indexOf(selectedTab.intValue).takeIf { it >= 0 } ?: 0
    if (state.currentPage != index) state.scrollToPage(index)
}
