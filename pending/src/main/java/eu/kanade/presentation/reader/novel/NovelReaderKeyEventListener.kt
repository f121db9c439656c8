/*
 * Forwards key events that no view in the hierarchy handled to handleUnhandledKeyEvent, together
 * with a captured set of reader state. Each event passes every field unchanged, in one-to-one
 * order, plus the view and the event. The helper's Boolean result goes back to the view system as
 * the listener's answer. Scalar fields such as fontSize, renderer and modeEpoch are fixed when the
 * listener is built, so a listener must be rebuilt to see newer values.
 */
package eu.kanade.presentation.reader.novel

import android.view.KeyEvent
import android.view.View
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.view.ViewCompat
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle
import kotlinx.coroutines.CoroutineScope

/**
 * The State and MutableState fields are passed as holders rather than values.
 * handleUnhandledKeyEvent therefore sees whatever they contain when a key arrives, not what they
 * held at construction. The plain fields are snapshots and do not change.
 */
private class NovelReaderKeyEventListener(
    val success: NovelReaderScreenModel.State.Success,
    val scope: CoroutineScope,
    val state: State<NovelReaderScreenModel.State>,
    val requestChapterSwitchGuardNativeToken: Int?,
    val fontSize: Float,
    val readAloudPanelVisible: Boolean,
    val renderer: NovelPageReaderRendererRoute,
    val pageTransitionStyle: NovelPageTransitionStyle,
    val useSilkPaperSmartNavigation: Boolean,
    val modeEpoch: Int,
    val pagerState: PagerState,
    val continuousListState: LazyListState,
    val anchorPageIndex: MutableState<Int?>,
    val anchorPageOffsetPx: MutableState<Int>,
    val onChapterEdgeOverlayMessageChange: (String?) -> Unit,
    val lastEdgeSwipeChapterId: MutableState<Long?>,
    val lastSwipeTurnPageIndex: MutableState<Int?>,
    val requestedChapterNavigation: State<ChapterNavigationRequest?>,
    val pendingTapTurnAnchor: MutableIntState,
    val anchorUpdateGeneration: Int,
    val onRequestedNavigationChange: (ChapterNavigationRequest?) -> Unit,
) : ViewCompat.OnUnhandledKeyEventListenerCompat {
    /**
     * The helper's result is returned as is. Under the ViewCompat contract, true marks the event
     * as consumed, and false lets other unhandled-key listeners see it.
     */
    override fun onUnhandledKeyEvent(
        v: View,
        event: KeyEvent,
    ): Boolean =
        handleUnhandledKeyEvent(
            success = success,
            scope = scope,
            state = state,
            requestChapterSwitchGuardNativeToken = requestChapterSwitchGuardNativeToken,
            fontSize = fontSize,
            readAloudPanelVisible = readAloudPanelVisible,
            renderer = renderer,
            pageTransitionStyle = pageTransitionStyle,
            useSilkPaperSmartNavigation = useSilkPaperSmartNavigation,
            modeEpoch = modeEpoch,
            pagerState = pagerState,
            continuousListState = continuousListState,
            anchorPageIndex = anchorPageIndex,
            anchorPageOffsetPx = anchorPageOffsetPx,
            onChapterEdgeOverlayMessageChange = onChapterEdgeOverlayMessageChange,
            lastEdgeSwipeChapterId = lastEdgeSwipeChapterId,
            lastSwipeTurnPageIndex = lastSwipeTurnPageIndex,
            requestedChapterNavigation = requestedChapterNavigation,
            pendingTapTurnAnchor = pendingTapTurnAnchor,
            anchorUpdateGeneration = anchorUpdateGeneration,
            onRequestedNavigationChange = onRequestedNavigationChange,
            v = v,
            event = event,
        )
}
