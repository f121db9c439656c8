/*
 * Maps the reader's page-turn speed and intensity to an animation preset, and drives a curl pager
 * whose page list can gain a preview page for each neighbouring chapter. Virtual indices are
 * turned back into chapter page indices for content and progress. The preview pages at either end
 * resolve to PREVIOUS or NEXT. The composable keeps a curl state in virtual indices and a pager
 * state in chapter indices, and runs two collectors over them while the page count stays the same.
 * Taps at the screen edges turn pages.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import eu.belrabex.pagecurl.page.PageCurl
import eu.belrabex.pagecurl.page.PageCurlAnimation
import eu.belrabex.pagecurl.page.PageCurlState
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnIntensity
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnSpeed
import kotlinx.coroutines.launch

/**
 * NONE means a real chapter page; PREVIOUS and NEXT name the preview page before or after the
 * chapter's pages.
 */
enum class HorizontalChapterSwipeAction { NONE, PREVIOUS, NEXT }

/** How long a turn takes and how far the page curls, from the reader's page-turn settings. */
data class PageTurnPreset(val animationDurationMillis: Int, val curlAmount: Float)

data class PageTurnRendererConfig(val preset: PageTurnPreset)

/**
 * Each setting's enum ordinal indexes its table, so the order of the entries matters: ordinal 0
 * gives 700 ms and a 0.35 curl, and ordinal 4 gives 240 ms and a full curl.
 */
fun resolvePageTurnRendererConfig(speed: NovelPageTurnSpeed, intensity: NovelPageTurnIntensity) = PageTurnRendererConfig(
    PageTurnPreset(
        animationDurationMillis = intArrayOf(700, 550, 420, 320, 240)[speed.ordinal],
        curlAmount = floatArrayOf(0.35f, 0.5f, 0.65f, 0.8f, 1f)[intensity.ordinal],
    ),
)

/** One turn over [durationMillis]; a stronger curl turns faster at the start. */
fun createPageTurnAnimation(durationMillis: Int, forward: Boolean, curlAmount: Float): PageCurlAnimation = {
    val easing = if (forward) CubicBezierEasing(0.4f * (1f - curlAmount), 0f, 0.2f, 1f) else CubicBezierEasing(0.4f, 0f, 0.2f, 1f)
    animateTo(1f, tween(durationMillis, easing = easing))
}

/**
 * The renderer's pages: the chapter's pages, with a preview page of the previous chapter before
 * them and of the next one after them when those chapters exist.
 */
fun resolvePageTurnRendererBoundaryChapterTarget(
    pageIndex: Int,
    actualPageCount: Int,
    hasPreviousChapter: Boolean,
    hasNextChapter: Boolean,
): HorizontalChapterSwipeAction {
    // The previous preview, when present, takes index 0. With a previous chapter and 10 pages,
    // index 0 is PREVIOUS, 1 to 10 are pages, and 11 is NEXT when a next chapter exists.
    val firstActual = if (hasPreviousChapter) 1 else 0
    return when {
        hasPreviousChapter && pageIndex < firstActual -> HorizontalChapterSwipeAction.PREVIOUS
        // Any index past the last chapter page counts as NEXT, not only the single preview index.
        hasNextChapter && pageIndex >= firstActual + actualPageCount -> HorizontalChapterSwipeAction.NEXT
        else -> HorizontalChapterSwipeAction.NONE
    }
}

/** A boundary page counts only once its turn has settled. */
fun resolvePageTurnRendererSettledBoundaryChapterTarget(
    page: Int,
    progress: Float,
    actualPageCount: Int,
    hasPreviousChapter: Boolean,
    hasNextChapter: Boolean,
): HorizontalChapterSwipeAction = if (progress != 0f) {
    // A page that is still mid-curl never reports a boundary, so a partial drag onto a preview
    // page yields NONE.
    HorizontalChapterSwipeAction.NONE
} else {
    resolvePageTurnRendererBoundaryChapterTarget(page, actualPageCount, hasPreviousChapter, hasNextChapter)
}

/**
 * Drops the leading preview and clamps to the chapter pages. Virtual 5 with a preview before gives
 * 4, and a boundary index clamps to 0 or to the last page. With no pages the range is 0..0.
 */
fun resolvePageTurnRendererProgressPageIndex(pageIndex: Int, actualPageCount: Int, previewPageBefore: Boolean): Int =
    (pageIndex - if (previewPageBefore) 1 else 0).coerceIn(0, (actualPageCount - 1).coerceAtLeast(0))

/**
 * The page reader for the curl and book styles: a tap on the left or right third turns back or
 * forward, one in the middle calls [onTap]; turning past the last page (or before the first) onto
 * the boundary preview opens that chapter.
 */
@Composable
internal fun NovelPageTurnRenderer(
    actualPageCount: Int,
    initialPage: Int,
    config: PageTurnRendererConfig,
    hasPreviousChapter: Boolean,
    hasNextChapter: Boolean,
    onPageChange: (Int) -> Unit,
    onOpenPreviousChapter: () -> Unit,
    onOpenNextChapter: () -> Unit,
    onTap: () -> Unit,
    boundaryPage: @Composable (HorizontalChapterSwipeAction) -> Unit,
    page: @Composable (Int) -> Unit,
) {
    // Adds one extra page for each neighbouring chapter.
    val virtualPageCount = actualPageCount + (if (hasPreviousChapter) 1 else 0) + (if (hasNextChapter) 1 else 0)
    // The curl state counts in virtual indices, so the start page shifts by one past the previous
    // preview. It is keyed on the count and that flag, so it is rebuilt at the start page when
    // either changes.
    val state = remember(virtualPageCount, hasPreviousChapter) { PageCurlState(initialPage + if (hasPreviousChapter) 1 else 0, virtualPageCount) }
    // The pager stays in chapter indices and uses the unshifted start page.
    val pagerState = rememberPagerState(initialPage) { actualPageCount }
    // These hold the newest config and callbacks, so the long-running effect and the tap
    // coroutines see changes without restarting.
    val latestConfig = rememberUpdatedState(config)
    val latestPageChange = rememberUpdatedState(onPageChange)
    val latestOpenPrevious = rememberUpdatedState(onOpenPreviousChapter)
    val latestOpenNext = rememberUpdatedState(onOpenNextChapter)
    // Kept across recompositions and shared with the curl collector.
    val consumed = remember { mutableStateOf(HorizontalChapterSwipeAction.NONE) }
    // Restarts both collectors when the curl state or the page count changes.
    LaunchedEffect(state, virtualPageCount) {
        // The progress collector runs in a child coroutine, so the curl collector can run in the
        // effect's own coroutine; both are cancelled together.
        launch {
            state.pagerProgressCollector(virtualPageCount, actualPageCount, hasPreviousChapter, hasNextChapter, pagerState, latestPageChange)
        }
        state.pageCurlCollector(
            virtualPageCount, actualPageCount, hasPreviousChapter, hasNextChapter, consumed, latestOpenPrevious, latestOpenNext,
        )
    }
    // Tap turns need a coroutine, and the tap callback is not one, so they launch in this
    // composition-bound scope.
    val scope = rememberCoroutineScope()
    PageCurl(
        count = virtualPageCount,
        state = state,
        modifier = Modifier
            .fillMaxSize()
            .testTag("novel_reader_page_turn")
            .pointerInput(state, onTap) {
                // The detector is keyed on state and onTap, so it restarts when either changes;
                // the middle branch reads onTap directly.
                detectTapGestures { offset ->
                    when {
                        // The width is split into thirds: on a 900 px view, x below 300 turns back
                        // and x above 600 turns forward.
                        offset.x < size.width / 3f -> scope.launch { prevPageCurl(state, latestConfig) }
                        offset.x > size.width * 2f / 3f -> scope.launch { nextPageCurl(state, latestConfig) }
                        else -> onTap()
                    }
                }
            },
    ) { index ->
        when (val boundary = resolvePageTurnRendererBoundaryChapterTarget(index, actualPageCount, hasPreviousChapter, hasNextChapter)) {
            // Real pages get their chapter index, and preview pages get the boundary direction.
            HorizontalChapterSwipeAction.NONE -> page(resolvePageTurnRendererProgressPageIndex(index, actualPageCount, hasPreviousChapter))
            else -> boundaryPage(boundary)
        }
    }
}
