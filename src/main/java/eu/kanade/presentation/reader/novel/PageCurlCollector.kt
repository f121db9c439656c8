// The curl progress is only exposed through the library's internal state.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import eu.belrabex.pagecurl.page.PageCurlState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Watches the curl's page and progress and opens the adjacent chapter when the resolver reports a
 * boundary target. It runs until its coroutine is cancelled.
 */
internal suspend fun PageCurlState.pageCurlCollector(
    virtualPageCount: Int,
    actualPageCount: Int,
    hasPreviousChapter: Boolean,
    hasNextChapter: Boolean,
    consumedBoundaryNavigationState: MutableState<HorizontalChapterSwipeAction>,
    latestOpenPreviousChapterState: State<() -> Unit>,
    latestOpenNextChapterState: State<() -> Unit>,
) {
    // Pairing page with progress re-emits when either changes. distinctUntilChanged drops
    // identical pairs, and collectLatest abandons work on a pair once a newer one arrives.
    snapshotFlow { currentPageAndProgress(virtualPageCount) }
        .distinctUntilChanged()
        .collectLatest { (page, progress) ->
            when (
                resolvePageTurnRendererSettledBoundaryChapterTarget(
                    page = page,
                    progress = progress,
                    actualPageCount = actualPageCount,
                    hasPreviousChapter = hasPreviousChapter,
                    hasNextChapter = hasNextChapter,
                )
            ) {
                HorizontalChapterSwipeAction.NEXT -> {
                    // The direction is recorded before the callback runs, so repeated emissions
                    // resolving to NEXT open the next chapter only once, until the state holds
                    // another value.
                    if (consumedBoundaryNavigationState.value != HorizontalChapterSwipeAction.NEXT) {
                        consumedBoundaryNavigationState.value = HorizontalChapterSwipeAction.NEXT
                        // The callback is read from the State at emission time, so the newest
                        // lambda runs, not the one present at launch.
                        latestOpenNextChapterState.value.invoke()
                    }
                }
                HorizontalChapterSwipeAction.PREVIOUS -> {
                    // This mirrors the NEXT branch, so a move from NEXT to PREVIOUS is allowed
                    // through once.
                    if (consumedBoundaryNavigationState.value != HorizontalChapterSwipeAction.PREVIOUS) {
                        consumedBoundaryNavigationState.value = HorizontalChapterSwipeAction.PREVIOUS
                        latestOpenPreviousChapterState.value.invoke()
                    }
                }
                HorizontalChapterSwipeAction.NONE -> Unit
            }
        }
}

/**
 * current is clamped into 0 to virtualPageCount - 1, and a missing internal state reports progress
 * 0f.
 */
private fun PageCurlState.currentPageAndProgress(virtualPageCount: Int): Pair<Int, Float> =
    current.coerceIn(0, virtualPageCount - 1) to (internalState?.progress ?: 0f)
