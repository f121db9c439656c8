/*
 * Animates the pager to the given manga category and keeps isProgrammaticScroll raised meanwhile,
 * so syncMangaCategoryIndex ignores the pages passed on the way.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

internal suspend fun animateToMangaCategory(
    mangaCategoryIndex: Int,
    pagerState: PagerState,
    isProgrammaticScroll: MutableState<Boolean>,
) {
    if (mangaCategoryIndex != pagerState.currentPage) {
        isProgrammaticScroll.value = true
        try {
            pagerState.animateScrollToPage(mangaCategoryIndex)
        } finally {
            // Cleared in finally, so a cancelled or failed animation does not leave syncing
            // switched off.
            isProgrammaticScroll.value = false
        }
    }
}
