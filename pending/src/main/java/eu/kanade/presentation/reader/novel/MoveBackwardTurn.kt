/*
 * Performs a backward reader turn by passing every input, unchanged and by name, to
 * moveBackwardByReaderActionWithAnimation and returning only when that call finishes. It keeps no
 * state of its own. The pager, list, web view, page-index and chapter-navigation holders it
 * receives belong to the caller and are shared with the delegate, so any writes the delegate makes
 * land in the caller's state.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle

/**
 * Must run inside a coroutine because the delegate it calls suspends.
 * bookFlipPageAnimationDurationMillis is nullable and goes through untouched, so what a null means
 * is decided by the delegate, not here.
 */
suspend fun moveBackwardTurn(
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
    showWebViewDelegate: MutableState<Boolean>,
    webViewInstanceDelegate: MutableState<Any?>,
    onOpenPreviousChapter: (Long) -> Unit,
    pageTurnChapterNavigationRequestTokenDelegate: MutableState<Any?>,
    pageTurnChapterNavigationRequestDelegate: MutableState<Any?>,
    pageReaderProgressPageIndexDelegate: State<Int>,
    pageTurnCurrentPageDelegate: MutableIntState,
) {
    // Named arguments let the duration move from first to last place without changing which value
    // binds to which parameter. If the delegate gains a parameter with no default, it has to be
    // added both here and to this function's signature.
    moveBackwardByReaderActionWithAnimation(
        volumeScrollStepPx = volumeScrollStepPx,
        state = state,
        usePageReader = usePageReader,
        pageReaderRendererRoute = pageReaderRendererRoute,
        activePageTransitionStyle = activePageTransitionStyle,
        composePagerHasPreviousChapter = composePagerHasPreviousChapter,
        pageReaderItemsCount = pageReaderItemsCount,
        pagerState = pagerState,
        textListState = textListState,
        showWebViewDelegate = showWebViewDelegate,
        webViewInstanceDelegate = webViewInstanceDelegate,
        onOpenPreviousChapter = onOpenPreviousChapter,
        pageTurnChapterNavigationRequestTokenDelegate = pageTurnChapterNavigationRequestTokenDelegate,
        pageTurnChapterNavigationRequestDelegate = pageTurnChapterNavigationRequestDelegate,
        pageReaderProgressPageIndexDelegate = pageReaderProgressPageIndexDelegate,
        pageTurnCurrentPageDelegate = pageTurnCurrentPageDelegate,
        bookFlipPageAnimationDurationMillis = bookFlipPageAnimationDurationMillis,
    )
}
