/*
 * Scrolls a pager straight to a given display-tab page, without animation.
 */
package eu.kanade.presentation.libraryUpdateError

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToDisplayTab(
    pagerState: PagerState,
    page: Int,
) {
    pagerState.scrollToPage(page)
}
