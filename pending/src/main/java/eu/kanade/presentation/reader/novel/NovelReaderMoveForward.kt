/*
 * Moves the novel reader forward by passing every state, scroll and navigation argument it
 * receives straight to moveForwardByReaderAction, unchanged and in the same order. It adds no
 * logic of its own and suspends until that call returns, so it must run inside a coroutine.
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
 * Silences the long-parameter-list lint warning, since all eighteen values are needed to reach the
 * delegate.
 */
@Suppress("LongParameterList")
internal suspend fun novelReaderMoveForward(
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
    pageTurnChapterNavigationRequestToken: MutableState<Int>,
    pageTurnChapterNavigationRequest: MutableState<Long?>,
    pageReaderProgressPageIndex: State<Int>,
    pageTurnCurrentPage: MutableIntState,
) {
    // Arguments are passed by position, so reordering either signature could silently swap
    // same-typed values, such as composePagerVirtualPageCount with pageReaderItemsCount, or
    // usePageReader with composePagerHasPreviousChapter.
    moveForwardByReaderAction(
        bookFlipPageAnimationDurationMillis,
        volumeScrollStepPx,
        state,
        usePageReader,
        pageReaderRendererRoute,
        activePageTransitionStyle,
        composePagerHasPreviousChapter,
        composePagerVirtualPageCount,
        pageReaderItemsCount,
        pagerState,
        textListState,
        showWebView,
        webViewInstance,
        onOpenNextChapter,
        pageTurnChapterNavigationRequestToken,
        pageTurnChapterNavigationRequest,
        pageReaderProgressPageIndex,
        pageTurnCurrentPage,
    )
}
