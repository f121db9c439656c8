/*
 * Wraps one backward navigation step of the novel reader as a callable object that holds every
 * input it needs. The constructor captures reader settings, layout numbers, pager and list scroll
 * states, web view holders, chapter-navigation holders and a previous-chapter callback. Invoking
 * the object sends them all, unchanged, to novelReaderScreenMoveBackwardByReaderAction. The state
 * holders go across as live objects, so that function reads and writes their values at the time it
 * runs.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle
import kotlinx.coroutines.CoroutineScope

/**
 * Plain values such as usePageReader and pageReaderItemsCount are fixed when the object is built,
 * so a new instance is needed when they change.
 */
internal class MoveBackwardByReaderActionEffect(
    private val bookFlipPageAnimationDurationMillis: Int?,
    private val volumeScrollStepPx: Float,
    private val state: NovelReaderScreenModel.State.Success,
    private val usePageReader: Boolean,
    private val pageReaderRendererRoute: NovelPageReaderRendererRoute,
    private val activePageTransitionStyle: NovelPageTransitionStyle,
    private val composePagerHasPreviousChapter: Boolean,
    private val pageReaderItemsCount: Int,
    private val pagerState: PagerState,
    private val textListState: LazyListState,
    private val showWebView: MutableState<Any?>,
    private val webViewInstance: MutableState<Any?>,
    private val onOpenPreviousChapter: (Long) -> Unit,
    private val pageTurnChapterNavigationRequestToken: MutableState<Any?>,
    private val pageTurnChapterNavigationRequest: MutableState<Any?>,
    private val pageReaderProgressPageIndex: State<Int>,
    private val pageTurnCurrentPage: MutableIntState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Arguments are positional and must follow the callee's parameter order; swapping
        // usePageReader with composePagerHasPreviousChapter, or showWebView with webViewInstance,
        // still compiles because the types match, but the behaviour changes silently.
        novelReaderScreenMoveBackwardByReaderAction(
            bookFlipPageAnimationDurationMillis,
            volumeScrollStepPx,
            state,
            usePageReader,
            pageReaderRendererRoute,
            activePageTransitionStyle,
            composePagerHasPreviousChapter,
            pageReaderItemsCount,
            pagerState,
            textListState,
            showWebView,
            webViewInstance,
            onOpenPreviousChapter,
            pageTurnChapterNavigationRequestToken,
            pageTurnChapterNavigationRequest,
            pageReaderProgressPageIndex,
            pageTurnCurrentPage,
        )
    }
}
