/*
 * Jumps the pager to a section's page at once, without animation.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToSection(
    pagerState: PagerState,
    targetIndex: Int,
) {
    pagerState.scrollToPage(targetIndex)
}
