/*
 * Animates the novel category pager to a page while the shared flag marks the scroll as
 * programmatic.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

internal suspend fun scrollToNovelCategory(
    novelCategoryIndex: Int,
    pagerState: PagerState,
    isProgrammaticScroll: MutableState<Boolean>,
) {
    val isSameCat = novelCategoryIndex == pagerState.currentPage
    // When the pager is already on the target page, neither scrolling nor the flag changes.
    if (!isSameCat) {
        try {
            isProgrammaticScroll.value = true
            pagerState.animateScrollToPage(novelCategoryIndex)
        } finally {
            isProgrammaticScroll.value = false
        }
    }
}
