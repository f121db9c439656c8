/*
 * Tracks horizontal drags by adding each drag amount to a running offset that is reset when a
 * gesture starts, ends or is cancelled, and consumes every drag change.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class HorizontalDragPointerHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Horizontal distance dragged in the current gesture
        var totalOffset = 0f
        detectHorizontalDragGestures(
            onDragStart = { totalOffset = 0f },
            onDragEnd = { totalOffset = 0f },
            onDragCancel = { totalOffset = 0f },
        ) { change, dragAmount ->
            totalOffset += dragAmount
            // Marks the change as consumed so other pointer handlers can see this drag is already
            // used.
            change.consume()
        }
    }
}
