/*
 * Shows the novel reader's paginated text in a Compose HorizontalPager and turns swipes past the
 * first or last page into chapter changes. For the slide, depth and book-flip styles, the pager
 * adds a boundary page before and after the content when an adjacent chapter exists. An effect
 * opens that chapter once the pager comes to rest on a boundary page. For every other style no
 * boundary page is drawn; a pointer modifier measures each finished drag instead. Callbacks and
 * titles are read through rememberUpdatedState holders, so the long-running gesture and effect
 * coroutines see current values without being restarted.
 */
package eu.kanade.presentation.reader.novel

import android.graphics.Typeface
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundTexture
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.math.abs

@Composable
internal fun ComposePagerPageRenderer(
    pagerState: PagerState,
    pages: List<NovelReaderPage>,
    style: NovelPageTransitionStyle,
    settings: NovelReaderSettings,
    textColor: Color,
    backgroundColor: Color,
    highlightColor: Color,
    texture: NovelReaderBackgroundTexture,
    contentSignature: Int,
    selectedAnchor: Any?,
    isVertical: Boolean,
    isBold: Boolean,
    isJustified: Boolean,
    fontSize: Float,
    typeface: Typeface?,
    fallbackTypeface: Typeface,
    lineSpacing: Float,
    paddingHorizontal: Float,
    ttsHighlightState: NovelReaderTtsHighlightState?,
    ttsHighlightColor: Color,
    hasPreviousChapter: Boolean,
    hasNextChapter: Boolean,
    previousChapterTitle: String?,
    nextChapterTitle: String?,
    currentChapterTitle: String,
    statusText: String,
    footerText: String?,
    onCenterTap: () -> Unit,
    onLeftTap: () -> Unit,
    onRightTap: () -> Unit,
    openPreviousChapter: () -> Unit,
    openNextChapter: () -> Unit,
    onTextTap: (Offset, IntSize) -> Unit,
    onMenuToggle: () -> Unit,
    onPageSettled: (Int) -> Unit,
) {
    val density = LocalDensity.current
    val contentPageCount = pages.size
    // Only these three styles get boundary pages in the pager and the settle-based chapter switch.
    // Every other style falls through to the drag-measuring modifier.
    val isHorizontalSwipe = when (style) {
        NovelPageTransitionStyle.SLIDE,
        NovelPageTransitionStyle.DEPTH,
        NovelPageTransitionStyle.BOOK_FLIP,
        -> true

        else -> false
    }
    // These holders are read inside pointerInput and LaunchedEffect blocks whose keys leave out
    // the callbacks and titles. Reading the holders gives the newest lambda or text without
    // cancelling and restarting the running gesture or flow.
    val latestOnCenterTap by rememberUpdatedState(onCenterTap)
    val latestOnLeftTap by rememberUpdatedState(onLeftTap)
    val latestOnRightTap by rememberUpdatedState(onRightTap)
    val latestOpenPreviousChapter by rememberUpdatedState(openPreviousChapter)
    val latestOpenNextChapter by rememberUpdatedState(openNextChapter)
    val latestPreviousChapterTitle by rememberUpdatedState(previousChapterTitle)
    val latestNextChapterTitle by rememberUpdatedState(nextChapterTitle)
    val latestCurrentChapterTitle by rememberUpdatedState(currentChapterTitle)
    val latestStatusText by rememberUpdatedState(statusText)
    val latestFooterText by rememberUpdatedState(footerText)
    val latestHasPreviousChapter by rememberUpdatedState(hasPreviousChapter)
    val latestHasNextChapter by rememberUpdatedState(hasNextChapter)
    // A drag must cover more than this distance to switch chapters. For example, 160 dp at a
    // density of 2.5 is 400 px.
    val edgeSwipeThresholdPx = with(density) { 160.dp.toPx() }
    // Without boundary pages in the pager, a horizontal drag past the first or last page opens the adjacent chapter.
    val boundarySwipeModifier = if (isHorizontalSwipe) {
        Modifier
    } else {
        // Changing any of these keys cancels and restarts the gesture detector, so it never
        // compares against a stale page count, threshold or chapter flag.
        Modifier.pointerInput(
            pagerState,
            contentPageCount,
            edgeSwipeThresholdPx,
            hasPreviousChapter,
            hasNextChapter,
        ) {
            awaitEachGesture {
                // Passing requireUnconsumed = false lets the gesture be tracked even when the
                // pager has already consumed the down event. The page is captured at touch-down,
                // before the drag can move the pager.
                val down = awaitFirstDown(requireUnconsumed = false)
                val pageAtDown = pagerState.currentPage
                var lastPosition = down.position
                while (true) {
                    // The Final pass sees each event after the pager has handled it. The loop
                    // follows the original pointer, or any pointer if that id is gone, and stops
                    // once the pointer is lifted or an event carries no changes.
                    val event = awaitPointerEvent(PointerEventPass.Final)
                    val change = event.changes.firstOrNull { it.id == down.id }
                        ?: event.changes.firstOrNull()
                    if (change == null) break
                    lastPosition = change.position
                    if (!change.pressed) break
                }

                // Only the net movement from touch-down to the last seen position counts, not the
                // path in between.
                val deltaX = lastPosition.x - down.position.x
                val deltaY = lastPosition.y - down.position.y
                val gesture = when {
                    contentPageCount <= 0 -> HorizontalChapterSwipeAction.NONE
                    // A drag that is mostly vertical, or exactly diagonal, never switches
                    // chapters.
                    abs(deltaX) <= abs(deltaY) -> HorizontalChapterSwipeAction.NONE
                    else -> {
                        val isAtFirstPage = pageAtDown <= 0
                        // With a single content page, both flags are true, so the sign of deltaX
                        // alone picks the direction.
                        val isAtLastPage = pageAtDown >= contentPageCount - 1
                        when {
                            // Example: at page 0 with a 400 px threshold, a rightward drag of 450
                            // px opens the previous chapter if one exists, while a drag of 300 px
                            // does nothing.
                            isAtFirstPage && deltaX > edgeSwipeThresholdPx && hasPreviousChapter ->
                                HorizontalChapterSwipeAction.PREVIOUS
                            isAtLastPage && deltaX < -edgeSwipeThresholdPx && hasNextChapter ->
                                HorizontalChapterSwipeAction.NEXT
                            else -> HorizontalChapterSwipeAction.NONE
                        }
                    }
                }
                when (gesture) {
                    HorizontalChapterSwipeAction.NONE -> Unit
                    HorizontalChapterSwipeAction.NEXT -> latestOpenNextChapter()
                    HorizontalChapterSwipeAction.PREVIOUS -> latestOpenPreviousChapter()
                }
            }
        }
    }
    if (isHorizontalSwipe) {
        // Opens the adjacent chapter once the pager settles on one of the boundary pages.
        LaunchedEffect(
            pagerState,
            contentPageCount,
            hasPreviousChapter,
            hasNextChapter,
            style,
        ) {
            // Each triple is compared with the last by distinctUntilChanged, and collectLatest
            // drops work for a state that has already been replaced.
            snapshotFlow {
                Triple(
                    pagerState.currentPage,
                    pagerState.currentPageOffsetFraction,
                    pagerState.isScrollInProgress,
                )
            }
                .distinctUntilChanged()
                .collectLatest { (page, offsetFraction, isScrolling) ->
                    if (isScrolling) return@collectLatest
                    // The handler only gets here once scrolling has stopped, so mid-fling
                    // positions never trigger a switch.
                    val hasPrevious = latestHasPreviousChapter
                    val hasNext = latestHasNextChapter
                    // This count must match the count used for the keys and pages below. Example:
                    // 5 content pages with both neighbours give 7 pages, where index 0 is the
                    // previous boundary and index 6 is the next. An empty list still counts as one
                    // content slot.
                    val totalPages = contentPageCount.coerceAtLeast(1) +
                        (if (hasPrevious) 1 else 0) +
                        (if (hasNext) 1 else 0)
                    val gesture = when {
                        hasPrevious && page <= 0 -> HorizontalChapterSwipeAction.PREVIOUS
                        hasNext && page >= totalPages - 1 -> HorizontalChapterSwipeAction.NEXT
                        else -> HorizontalChapterSwipeAction.NONE
                    }
                    val settledGesture = when {
                        gesture == HorizontalChapterSwipeAction.NONE -> HorizontalChapterSwipeAction.NONE
                        // The pager must be resting on the page almost exactly. A leftover offset
                        // larger than 0.001 of a page means it is still between pages.
                        abs(offsetFraction) > 0.001f -> HorizontalChapterSwipeAction.NONE
                        else -> gesture
                    }
                    when (settledGesture) {
                        HorizontalChapterSwipeAction.NONE -> Unit
                        HorizontalChapterSwipeAction.NEXT -> latestOpenNextChapter()
                        HorizontalChapterSwipeAction.PREVIOUS -> latestOpenPreviousChapter()
                    }
                }
        }
    }

    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxSize()
            .then(boundarySwipeModifier)
            .pointerInput(settings.tapToScroll) {
                detectTapGestures(
                    onTap = { offset -> onTextTap(offset, size) },
                )
            },
        key = { index ->
            if (!isHorizontalSwipe) {
                "compose-content-$index"
            } else {
                // Content keys are built from the content index rather than the pager index. A
                // content page therefore keeps its key whether or not a previous boundary page
                // shifts it by one.
                val totalPages = contentPageCount.coerceAtLeast(1) +
                    (if (hasPreviousChapter) 1 else 0) +
                    (if (hasNextChapter) 1 else 0)
                when {
                    hasPreviousChapter && index == 0 -> "compose-boundary-previous"
                    hasNextChapter && index == totalPages - 1 -> "compose-boundary-next"
                    else -> {
                        "compose-content-${resolveComposePagerActualPageIndex(index, contentPageCount, hasPreviousChapter)}"
                    }
                }
            }
        },
    ) { page ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
                .then(NovelReaderBackgroundTextureEffect(texture, contentSignature)),
        ) {
            // This repeats the same total used by the effect and the keys, so the last index is
            // the next-chapter boundary page.
            val totalPages = contentPageCount.coerceAtLeast(1) +
                (if (hasPreviousChapter) 1 else 0) +
                (if (hasNextChapter) 1 else 0)
            when {
                // When no title is known, the boundary page shows a fixed fallback label instead.
                isHorizontalSwipe && hasPreviousChapter && page == 0 -> {
                    ComposeHorizontalPagerBoundaryContent(
                        label = latestPreviousChapterTitle?.let { "Previous chapter\n$it" } ?: "No previous chapter",
                        contentColor = textColor,
                    )
                }

                isHorizontalSwipe && hasNextChapter && page == totalPages - 1 -> {
                    ComposeHorizontalPagerBoundaryContent(
                        label = latestNextChapterTitle?.let { "Next chapter\n$it" } ?: "No next chapter",
                        contentColor = textColor,
                    )
                }

                else -> {
                    // In the vertical and other non-boundary styles, pager indices equal content
                    // indices. Only the boundary styles need mapping back into the pages list.
                    val contentIndex = if (isHorizontalSwipe) {
                        resolveComposePagerActualPageIndex(page, contentPageCount, hasPreviousChapter)
                    } else {
                        page
                    }
                    // An index outside the list leaves just the background and texture drawn for
                    // this page.
                    val renderPage = pages.getOrNull(contentIndex) ?: return@Box
                    // The content view gets the content index and the real page count, never the
                    // pager index or a count that includes boundary pages.
                    ComposePagerTextWebViewContent(
                        renderPage = renderPage,
                        page = contentIndex,
                        pageCount = contentPageCount,
                        hasPreviousChapter = hasPreviousChapter,
                        currentChapterTitle = latestCurrentChapterTitle,
                        previousChapterTitle = latestPreviousChapterTitle,
                        footerText = latestFooterText,
                        statusText = latestStatusText,
                        contentSignature = contentSignature,
                        selectedAnchor = selectedAnchor,
                        isVertical = isVertical,
                        isBold = isBold,
                        isJustified = isJustified,
                        fontSize = fontSize,
                        textColor = textColor,
                        backgroundColor = backgroundColor,
                        highlightColor = highlightColor,
                        lineSpacing = lineSpacing,
                        paddingHorizontal = paddingHorizontal,
                        typeface = typeface,
                        fallbackTypeface = fallbackTypeface,
                        customCss = settings.customCss,
                        customJs = settings.customJs,
                        ttsHighlightState = ttsHighlightState,
                        ttsHighlightColor = ttsHighlightColor,
                        extractVoiceNoteSources = settings.voiceNoteEnabled,
                        onOpenMenu = onMenuToggle,
                        onPageSettled = onPageSettled,
                        onTextTap = onTextTap,
                    )
                }
            }
        }
    }
}
