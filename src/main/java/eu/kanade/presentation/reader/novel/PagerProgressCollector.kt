/*
 * Mirrors the page curl's position onto a Compose pager and the reader's page callback. Each
 * distinct clamped page goes through the boundary check, and pages flagged as chapter boundaries
 * are skipped. Other pages are mapped to an actual page index, reported through the latest
 * callback, then applied to the pager.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import eu.belrabex.pagecurl.page.PageCurlState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun PageCurlState.pagerProgressCollector(
    virtualPageCount: Int,
    actualPageCount: Int,
    hasPreviousChapter: Boolean,
    hasNextChapter: Boolean,
    pagerState: PagerState,
    latestCurrentPageChangeState: State<(Int) -> Unit>,
) {
    snapshotFlow { currentPageIndex(virtualPageCount) }
        .distinctUntilChanged()
        .collectLatest { displayPageIndex ->
            if (resolvePageTurnRendererBoundaryChapterTarget(
                    pageIndex = displayPageIndex,
                    actualPageCount = actualPageCount,
                    hasPreviousChapter = hasPreviousChapter,
                    hasNextChapter = hasNextChapter,
                ) != HorizontalChapterSwipeAction.NONE
            ) {
                // Returning here leaves both the callback and the pager untouched for boundary
                // pages.
                return@collectLatest
            }

            val actualPageIndex = resolvePageTurnRendererProgressPageIndex(
                pageIndex = displayPageIndex,
                actualPageCount = actualPageCount,
                previewPageBefore = hasPreviousChapter,
            )

            // The callback is read at emission time, so the newest lambda receives the index.
            latestCurrentPageChangeState.value(actualPageIndex)

            // Scrolling only on a mismatch skips a suspending scrollToPage when the pager already
            // shows the page.
            if (actualPageIndex != pagerState.currentPage) {
                pagerState.scrollToPage(actualPageIndex)
            }
        }
}

private fun PageCurlState.currentPageIndex(virtualPageCount: Int): Int =
    current.coerceIn(0, virtualPageCount - 1)
