/*
 * Animates the pager to the given page only when that page is not already current.
 */
package eu.kanade.tachiyomi.ui.updates

import androidx.compose.foundation.pager.PagerState

internal suspend fun animateToPageIfNeeded(state: PagerState, page: Int) {
    if (state.currentPage != page) state.animateScrollToPage(page)
}
