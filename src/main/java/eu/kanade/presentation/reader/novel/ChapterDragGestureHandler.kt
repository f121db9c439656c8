/*
 * Switches chapters on a horizontal swipe. The drag detector adds up each drag step, and once the
 * running total passes 160 pixels the previous chapter opens for a rightward drag, or the next
 * chapter for a leftward one, through the shared reader open functions.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel

internal class ChapterDragGestureHandler(
    private val state: NovelReaderScreenModel.State.Success,
    private val onOpenPreviousChapter: (Long) -> Unit,
    private val onOpenNextChapter: (Long) -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Both values belong to this pointer-input session and are reset at each drag start, so
        // neither the distance nor the handled flag carries over between gestures.
        var dragAmount = 0f
        var dragHandled = false
        detectHorizontalDragGestures(
            onDragStart = {
                dragAmount = 0f
                dragHandled = false
            },
            onHorizontalDrag = { change, amount ->
                change.consume()
                // Only one chapter switch per drag gesture
                if (!dragHandled) {
                    dragAmount += amount
                    when {
                        // A positive total means a rightward drag. For example, steps of 90 and 80
                        // add up to 170, which passes 160 and opens the previous chapter once.
                        // With no previous chapter the total keeps growing and nothing opens.
                        dragAmount > 160f && state.previousChapterId != null -> {
                            dragHandled = true
                            openPreviousChapterFromReader(
                                state = state,
                                onOpenPreviousChapter = onOpenPreviousChapter,
                            )
                        }
                        // A total below -160 means a leftward drag, and a null next chapter id
                        // leaves it without effect.
                        dragAmount < -160f && state.nextChapterId != null -> {
                            dragHandled = true
                            openNextChapterFromReader(
                                state = state,
                                onOpenNextChapter = onOpenNextChapter,
                            )
                        }
                    }
                }
            },
        )
    }
}
