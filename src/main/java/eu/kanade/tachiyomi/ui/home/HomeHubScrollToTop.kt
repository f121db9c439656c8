package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.lazy.LazyListState

/**
 * Does nothing unless section is the active one, so only the visible list jumps.
 */
suspend fun homeHubScrollToTop(
    section: HomeHubSection,
    activeSection: HomeHubSection,
    listState: LazyListState,
) {
    if (section == activeSection) {
        // Hard scroll (no animation) to the first item.
        listState.scrollToItem(index = 0)
    }
}
