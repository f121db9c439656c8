/*
 * Handles a short forward tap in the novel reader by passing every argument, unchanged and by
 * name, to moveForwardByReaderAction, adding no logic of its own.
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
 * It is private at top level, so it can be called only from this file, and it is suspend, so it
 * must run in a coroutine. Unlike the backward tap, it takes composePagerVirtualPageCount, and it
 * takes onOpenNextChapter, which receives a Long, in place of onOpenPreviousChapter.
 */
private suspend fun latestReaderShortTapForward(
    bookFlipPageAnimationDurationMillis: Int?,
    volumeScrollStepPx: Float,
    state: NovelReaderScreenModel.State.Success,
    usePageReader: Boolean,
    pageReaderRendererRoute: NovelPageReaderRendererRoute,
    activePageTransitionStyle: NovelPageTransitionStyle,
    composePagerHasPreviousChapter: Boolean,
    composePagerVirtualPageCount: Int,
    pageReaderItemsCount: Int,
    pagerState: PagerState,
    textListState: LazyListState,
    showWebView: MutableState<Boolean>,
    webViewInstance: MutableState<WebView?>,
    onOpenNextChapter: (Long) -> Unit,
    pageTurnChapterNavigationRequestToken: MutableState<Long?>,
    pageTurnChapterNavigationRequest: MutableState<NovelChapterNavigationRequest?>,
    pageReaderProgressPageIndex: State<Int>,
    pageTurnCurrentPage: MutableIntState,
) {
    // The state holders are passed as the same objects. Whatever the delegate writes to
    // pagerState, pageTurnCurrentPage, or the chapter navigation request and its token is visible
    // to the caller afterwards.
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
