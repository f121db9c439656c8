/*
 * Animates the given pager to the page at index, suspending until the scroll ends.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToAuroraPage(
    auroraPagerState: PagerState,
    index: Int,
) {
    auroraPagerState.animateScrollToPage(index)
}
