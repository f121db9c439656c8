package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

/**
 * Observes whether the list of [listState] is at the top and, for the active section,
 * forwards a snap-to-top signal to [onScrollSignal] whenever it is.
 */
suspend fun observeScrollSignal(
    listState: LazyListState,
    section: HomeHubSection,
    activeSection: HomeHubSection,
    onScrollSignal: (HomeHubSection, Float, Boolean) -> Unit,
) {
    // snapshotFlow emits only when the boolean changes, so one arrival at the top yields one true,
    // not one per frame. section and activeSection are fixed for this collection.
    snapshotFlow {
        listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0
    }.collect(HomeHubScreenScrollSignalCollector(section, activeSection, onScrollSignal))
}
