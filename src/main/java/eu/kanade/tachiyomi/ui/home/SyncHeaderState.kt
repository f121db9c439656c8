package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Maps the pager's current page to the selected section. When the page changes, bumps
 * [scrollResetToken] and resets the header offset.
 */
internal fun HomeHubTab.syncHeaderState(
    sections: List<HomeHubSection>,
    pagerState: PagerState,
    previousPage: MutableIntState,
    scrollResetToken: MutableIntState,
    headerOffsetPx: MutableState<Float>,
    selectedSection: MutableState<HomeHubSection>,
) {
    // coerceIn throws on an empty range, so return before clamping.
    if (sections.isEmpty()) return
    // A page past the last section is clamped, e.g. page 5 with 3 sections maps to 2.
    val pageIndex = pagerState.currentPage.coerceIn(sections.indices)
    // Only a real page change resets the header; recomposing on the same page keeps the offset.
    if (previousPage.intValue != pageIndex) {
        previousPage.intValue = pageIndex
        scrollResetToken.intValue++
        headerOffsetPx.value = 0f
    }
    sections.getOrNull(pageIndex)?.let { selectedSection.value = it }
}
