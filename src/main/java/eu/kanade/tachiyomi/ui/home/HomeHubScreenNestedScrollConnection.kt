package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * NestedScrollConnection forwarding vertical scroll deltas of the active section to
 * [onScrollSignal], together with whether the list is at the top. Consumes nothing.
 */
internal class HomeHubScreenNestedScrollConnection(
    private val section: HomeHubSection,
    private val activeSection: HomeHubSection,
    private val listState: LazyListState,
    private val onScrollSignal: (HomeHubSection, Float, Boolean) -> Unit,
) : NestedScrollConnection {

    /**
     * This runs before the list consumes the delta, so atTop reflects the position before this
     * scroll step.
     */
    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // Purely horizontal deltas (y == 0) and inactive sections are not reported.
        if (section == activeSection && available.y != 0f) {
            val atTop = listState.firstVisibleItemIndex == 0 &&
                listState.firstVisibleItemScrollOffset == 0
            onScrollSignal(
                section,
                available.y,
                atTop,
            )
        }
        // Returning zero leaves the whole delta to the list, so observing never alters scrolling.
        return Offset.Zero
    }
}
