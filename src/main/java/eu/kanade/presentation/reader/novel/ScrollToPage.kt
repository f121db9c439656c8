/*
 * Jumps the pager without animation to virtualTarget, clamped to 0..pageCount-1. For example, 9
 * becomes 4 with five pages.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPage(
    pagerState: PagerState,
    virtualTarget: Int,
) {
    pagerState.scrollToPage(
        virtualTarget.coerceIn(0, (pagerState.pageCount - 1).coerceAtLeast(0)),
    )
}
