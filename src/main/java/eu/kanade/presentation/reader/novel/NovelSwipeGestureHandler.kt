/*
 * Turns a finished vertical drag on the novel text list into a next- or previous-chapter request.
 * Each gesture records the edge status at touch-down and follows one pointer until it lifts. It
 * then does nothing if the reader UI, web view or page reader is showing. Otherwise drag size,
 * direction, hold time and the edge status at both down and up pick one action, and only a
 * non-null neighbour chapter id reaches the callback.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import kotlin.math.abs

/**
 * Edge status reads both the list's scroll ability and the progress percentage.
 */
internal class NovelSwipeGestureHandler(
    private val textListState: LazyListState,
    private val showReaderUi: Boolean,
    private val usePageReader: Boolean,
    private val state: NovelReaderScreenModel.State.Success,
    private val minVerticalChapterSwipeDistancePx: Float,
    private val verticalChapterSwipeHorizontalTolerancePx: Float,
    private val minVerticalChapterSwipeHoldDurationMillis: Long,
    private val onOpenNextChapter: ((Long) -> Unit)?,
    private val onOpenPreviousChapter: ((Long) -> Unit)?,
    private val readingProgressPercentDelegate: State<Int>,
    private val showWebViewDelegate: MutableState<Boolean>,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {

            // Not requiring an unconsumed down lets the gesture be seen even when the list has
            // already taken the touch.
            val down = awaitFirstDown(requireUnconsumed = false)
            // Whether the text is already at (or close to) its end / start when the gesture begins
            val atForwardEdgeOnDown =
                !(textListState.canScrollForward && readingProgressPercentDelegate.value <= 97)
            // For example, progress 2 with a scrollable list still counts as at the start because
            // 2 is below 3; progress 98 likewise counts as at the end.
            val atBackwardEdgeOnDown =
                !(textListState.canScrollBackward && readingProgressPercentDelegate.value >= 3)


            var change = down
            while (true) {

                // The Final pass observes events after the list has handled them, and nothing is
                // consumed here, so scrolling proceeds normally.
                val event = awaitPointerEvent(PointerEventPass.Final)

                // If the original pointer is gone, the first remaining change is used; an event
                // with no changes ends tracking.
                change = event.changes.find { it.id == down.id } ?: event.changes.firstOrNull() ?: break

                if (!change.pressed) break
            }


            // These exits come after the pointer lifts, so a gesture is always tracked to its end
            // before being ignored.
            if (showReaderUi) return@awaitEachGesture
            if (showWebViewDelegate.value) return@awaitEachGesture
            if (usePageReader) return@awaitEachGesture

            val dragX = change.position.x - down.position.x
            val dragY = change.position.y - down.position.y
            val atForwardEdgeOnUp =
                !(textListState.canScrollForward && readingProgressPercentDelegate.value <= 97)
            val atBackwardEdgeOnUp =
                !(textListState.canScrollBackward && readingProgressPercentDelegate.value >= 3)
            // Clamping keeps a reordered timestamp from producing a negative hold.
            val holdDurationMillis = (change.uptimeMillis - down.uptimeMillis).coerceAtLeast(0L)

            val swipeGestures = state.readerSettings.swipeGestures
            val swipeToNextChapter = state.readerSettings.swipeToNextChapter
            val swipeToPrevChapter = state.readerSettings.swipeToPrevChapter

            // A chapter swipe must be held long enough, be mostly vertical and start and end at the list edge
            val action = when {
                !swipeGestures -> VerticalChapterSwipeAction.NONE
                holdDurationMillis < minVerticalChapterSwipeHoldDurationMillis -> VerticalChapterSwipeAction.NONE
                abs(dragY) < minVerticalChapterSwipeDistancePx -> VerticalChapterSwipeAction.NONE
                // For example, with a tolerance of 20 px and dragX 50, |dragY| must exceed 70.
                abs(dragY) <= abs(dragX) + verticalChapterSwipeHorizontalTolerancePx -> VerticalChapterSwipeAction.NONE
                // A negative dragY means the finger moved up, which is read as the next chapter.
                swipeToNextChapter && dragY < 0f && atForwardEdgeOnDown && atForwardEdgeOnUp ->
                    VerticalChapterSwipeAction.NEXT
                swipeToPrevChapter && dragY > 0f && atBackwardEdgeOnDown && atBackwardEdgeOnUp ->
                    VerticalChapterSwipeAction.PREVIOUS
                else -> VerticalChapterSwipeAction.NONE
            }

            when (action) {
                VerticalChapterSwipeAction.NONE -> {}
                // A missing chapter id or callback makes this a silent no-op.
                VerticalChapterSwipeAction.NEXT -> state.nextChapterId?.let { onOpenNextChapter?.invoke(it) }
                VerticalChapterSwipeAction.PREVIOUS -> state.previousChapterId?.let { onOpenPreviousChapter?.invoke(it) }
            }
        }
    }
}
