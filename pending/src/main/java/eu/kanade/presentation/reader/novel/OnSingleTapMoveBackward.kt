/*
 * Suspending handler for a single tap that moves the reader backward, passing every argument
 * unchanged by name to moveBackwardByReaderAction.
 */
package eu.kanade.presentation.reader.novel

import android.webkit.WebView
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle

/**
 * Suspends for as long as the delegate does, so callers must launch it from a coroutine.
 */
internal suspend fun onSingleTapMoveBackward(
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
    pageTurnChapterNavigationRequest: MutableState<NovelReaderPageTurnChapterNavigationRequest?>,
    pageReaderProgressPageIndex: State<Int>,
    pageTurnCurrentPage: MutableIntState,
) {
    // Nothing runs before or after this call, so the tap behaves exactly like
    // moveBackwardByReaderAction with the same arguments.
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
