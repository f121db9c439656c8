/*
 * Suspends while the pager animates its scroll to the given page.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.pager.PagerState

private suspend fun PagerState.animateToTabPage(targetPage: Int) {
    animateScrollToPage(targetPage)
}
