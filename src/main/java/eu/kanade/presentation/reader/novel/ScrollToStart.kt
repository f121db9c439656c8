/*
 * Returns the reader to its start on whichever surface is active: the web view, the pager or the
 * text list.
 */
package eu.kanade.presentation.reader.novel

import android.view.View
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun scrollToStart(
    usePageReader: Boolean,
    pagerState: PagerState,
    textListState: LazyListState,
    showWebViewDelegate: MutableState<Boolean>,
    webViewInstanceDelegate: MutableState<Any?>,
) {
    // The web view takes priority over usePageReader. If the stored instance is not a View,
    // nothing scrolls, and this branch jumps at once while the other two animate.
    if (showWebViewDelegate.value) {
        (webViewInstanceDelegate.value as? View)?.scrollTo(0, 0)
    } else if (usePageReader) {
        pagerState.animateScrollToPage(0)
    } else {
        textListState.animateScrollToItem(0)
    }
}
