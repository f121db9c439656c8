/*
 * Builds the gesture listener that turns a confirmed single tap on the reader WebView into one of
 * three actions: toggling the reader UI, moving forward, or moving backward.
 * resolveReaderTapAction picks the action from the tap's x position, the view width and the
 * current tap-to-scroll setting. A move is launched on the caller's coroutine scope and handed to
 * moveForwardByReaderAction or moveBackwardByReaderAction. Both receive the same pager state, list
 * state, WebView holders and chapter-navigation request holders, so a tap moves the reader through
 * the same shared state that other inputs use.
 */
package eu.kanade.presentation.reader.novel

import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.WebView

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The listener keeps the plain values it was built with, such as usePageReader,
 * pageReaderItemsCount and the transition style. Only the State, MutableState and MutableIntState
 * holders show changes made after the listener is created.
 */
internal fun novelReaderTapGestureListener(
    webView: WebView,
    onSetShowReaderUi: (Boolean) -> Unit,
    coroutineScope: CoroutineScope,
    latestTapToScrollEnabled: State<Boolean>,
    latestShowReaderUi: State<Boolean>,
    bookFlipPageAnimationDurationMillis: Int?,
    volumeScrollStepPx: Float,
    state: NovelReaderScreenModel.State.Success,
    usePageReader: Boolean,
    pageReaderRendererRoute: NovelPageReaderRendererRoute,
    activePageTransitionStyle: NovelPageTransitionStyle,
    composePagerHasPreviousChapter: Boolean,
    pageReaderItemsCount: Int,
    pagerState: PagerState,
    textListState: LazyListState,
    showWebView: MutableState<Boolean>,
    webViewInstance: MutableState<WebView?>,
    onOpenPreviousChapter: (Long) -> Unit,
    pageTurnChapterNavigationRequestToken: MutableState<Long>,
    pageTurnChapterNavigationRequest: MutableState<Long>,
    pageReaderProgressPageIndex: State<Int>,
    pageTurnCurrentPage: MutableIntState,
    composePagerVirtualPageCount: Int,
    onOpenNextChapter: (Long) -> Unit,
): GestureDetector.OnGestureListener {
    // SimpleOnGestureListener supplies no-op defaults for every other callback. GestureDetector
    // calls onSingleTapConfirmed only after ruling out a double tap, so a double tap never
    // triggers any of these actions.
    return object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Taps are ignored until the view has a measured width.
            val viewWidth = webView.width
            // Returning false leaves the event unconsumed. With a width of zero or less, there is
            // no span in which to place e.x.
            if (viewWidth <= 0) return false

            // The tap-to-scroll setting is read through its State on every tap, so changing the
            // setting takes effect without building a new listener.
            when (resolveReaderTapAction(e.x, viewWidth, latestTapToScrollEnabled.value)) {
                ReaderTapAction.TOGGLE_UI -> {
                    // Visibility is read at tap time and inverted, so the UI is shown when hidden
                    // and hidden when shown.
                    onSetShowReaderUi(!latestShowReaderUi.value)
                }
                ReaderTapAction.SCROLL_FORWARD -> {
                    // The move runs in a new coroutine, so the tap handler returns at once without
                    // waiting for the page turn or scroll to finish.
                    coroutineScope.launch {
                        // The forward path is the only one that receives
                        // composePagerVirtualPageCount and the next-chapter callback.
                        moveForwardByReaderAction(
                            bookFlipPageAnimationDurationMillis = bookFlipPageAnimationDurationMillis,
                            volumeScrollStepPx = volumeScrollStepPx,
                            state = state,
                            usePageReader = usePageReader,
                            pageReaderRendererRoute = pageReaderRendererRoute,
                            activePageTransitionStyle = activePageTransitionStyle,
                            composePagerHasPreviousChapter = composePagerHasPreviousChapter,
                            composePagerVirtualPageCount = composePagerVirtualPageCount,
                            pageReaderItemsCount = pageReaderItemsCount,
                            pagerState = pagerState,
                            textListState = textListState,
                            showWebView = showWebView,
                            webViewInstance = webViewInstance,
                            onOpenNextChapter = onOpenNextChapter,
                            pageTurnChapterNavigationRequestToken = pageTurnChapterNavigationRequestToken,
                            pageTurnChapterNavigationRequest = pageTurnChapterNavigationRequest,
                            pageReaderProgressPageIndex = pageReaderProgressPageIndex,
                            pageTurnCurrentPage = pageTurnCurrentPage,
                        )
                    }
                }
                ReaderTapAction.SCROLL_BACKWARD -> {
                    coroutineScope.launch {
                        // The backward path receives the previous-chapter callback instead and
                        // gets no virtual page count.
                        moveBackwardByReaderAction(
                            bookFlipPageAnimationDurationMillis = bookFlipPageAnimationDurationMillis,
                            volumeScrollStepPx = volumeScrollStepPx,
                            state = state,
                            usePageReader = usePageReader,
                            pageReaderRendererRoute = pageReaderRendererRoute,
                            activePageTransitionStyle = activePageTransitionStyle,
                            composePagerHasPreviousChapter = composePagerHasPreviousChapter,
                            pageReaderItemsCount = pageReaderItemsCount,
                            pagerState = pagerState,
                            textListState = textListState,
                            showWebView = showWebView,
                            webViewInstance = webViewInstance,
                            onOpenPreviousChapter = onOpenPreviousChapter,
                            pageTurnChapterNavigationRequestToken = pageTurnChapterNavigationRequestToken,
                            pageTurnChapterNavigationRequest = pageTurnChapterNavigationRequest,
                            pageReaderProgressPageIndex = pageReaderProgressPageIndex,
                            pageTurnCurrentPage = pageTurnCurrentPage,
                        )
                    }
                }
            }
            // Every action that reaches this point consumes the tap, including a plain UI toggle.
            return true
        }
    }
}
