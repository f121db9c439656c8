/*
 * Suspend action, launched in a coroutine, that animates the held pager state to its fixed page
 * index and ignores its scope.
 */
package eu.kanade.tachiyomi.ui.download

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

@Suppress("unused")
private class DownloadsTabContentScreenContent1311111(
    private val state: PagerState,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.animateScrollToPage(index)
    }
}
