/*
 * Shows a full-screen horizontal pager with one page per novel source id, starting on the page of
 * initialSourceId. Only the current or target page builds a BrowseNovelSourceScreen, which
 * receives this pager screen and the shared listingQuery; other pages show a loading placeholder.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.screen.Screen
import tachiyomi.presentation.core.screens.LoadingScreen

// Pager screen for swiping between novel sources.
data class BrowseNovelSourcePagerScreen(
    val initialSourceId: Long,
    val sourceIds: List<Long>,
    val listingQuery: String?,
) : Screen {

    @Composable
    override fun Content() {
        val initialPage = remember(initialSourceId, sourceIds) {
            // An id missing from sourceIds gives -1 from indexOf, which is clamped to page 0; for
            // example, id 7 in [3, 5] opens page 0.
            sourceIds.indexOf(initialSourceId).coerceAtLeast(0)
        }
        val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { sourceIds.size })
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
        ) { page ->
            // Only the current or target page composes the source screen; other pages show a placeholder
            if (page == pagerState.currentPage || page == pagerState.targetPage) {
                // Keyed on the page's source id, so recomposition reuses the same screen object
                // instead of rebuilding it.
                val screen = remember(sourceIds[page]) {
                    BrowseNovelSourceScreen(
                        sourceId = sourceIds[page],
                        listingQuery = listingQuery,
                        pagerScreen = this@BrowseNovelSourcePagerScreen,
                    )
                }
                screen.Content()
            } else {
                LoadingScreen()
            }
        }
    }
}
