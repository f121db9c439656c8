/*
 * Performs a forward reader turn by passing every input, unchanged and by name, to
 * moveForwardByReaderActionWithAnimation and suspending until that call finishes. Unlike the
 * backward turn, it also carries composePagerVirtualPageCount and takes an onOpenNextChapter
 * callback. It holds no state. The pager, list, web view and navigation-request holders stay the
 * caller's and are shared with the delegate.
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
 * Must be called from a coroutine. The nullable bookFlipPageAnimationDurationMillis and the
 * chapter callback are passed through without checks, so any handling of null or of chapter ids
 * happens in the delegate.
 */
suspend fun moveForwardTurn(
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
    showWebViewDelegate: MutableState<Boolean>,
    webViewInstanceDelegate: MutableState<Any?>,
    onOpenNextChapter: (Long) -> Unit,
    pageTurnChapterNavigationRequestTokenDelegate: MutableState<Any?>,
    pageTurnChapterNavigationRequestDelegate: MutableState<Any?>,
    pageReaderProgressPageIndexDelegate: State<Int>,
    pageTurnCurrentPageDelegate: MutableIntState,
) {
    // All 18 parameters map one to one onto the delegate's named arguments, so their order here
    // can differ from the declaration. Adding a delegate parameter with no default means changing
    // both signatures.
    moveForwardByReaderActionWithAnimation(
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
        showWebViewDelegate = showWebViewDelegate,
        webViewInstanceDelegate = webViewInstanceDelegate,
        onOpenNextChapter = onOpenNextChapter,
        pageTurnChapterNavigationRequestTokenDelegate = pageTurnChapterNavigationRequestTokenDelegate,
        pageTurnChapterNavigationRequestDelegate = pageTurnChapterNavigationRequestDelegate,
        pageReaderProgressPageIndexDelegate = pageReaderProgressPageIndexDelegate,
        pageTurnCurrentPageDelegate = pageTurnCurrentPageDelegate,
        bookFlipPageAnimationDurationMillis = bookFlipPageAnimationDurationMillis,
    )
}
