/*
 * Turns a tab index into a pager move: each call launches a coroutine in the given scope that
 * animates the pager to that page.
 */
package eu.kanade.tachiyomi.ui.download

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DownloadsTabPageChangeHandler(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
) : Function1<Int, Unit> {
    override fun invoke(page: Int) {
        scope.launch {
            pagerState.animateScrollToPage(page)
        }
    }
}
