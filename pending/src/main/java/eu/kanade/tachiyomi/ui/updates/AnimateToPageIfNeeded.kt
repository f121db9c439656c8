package eu.kanade.tachiyomi.ui.updates

import androidx.compose.foundation.pager.DefaultPagerState

internal suspend fun animateToPageIfNeeded(state: DefaultPagerState, page: Int) {
    // Skips the animation when the pager is already on the target page.
    if (state.scrollPosition.currentPage != page) state.animateScrollToPage(page)
}
