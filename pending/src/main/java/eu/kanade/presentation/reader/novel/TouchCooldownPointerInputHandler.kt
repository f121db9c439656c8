/*
 * Pointer input handler that records touch activity as a cooldown deadline in a shared
 * MutableLongState, measured in System.nanoTime units.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class TouchCooldownPointerInputHandler(
    private val touchCooldownUntilNanos: MutableLongState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            // With requireUnconsumed = false, a touch-down counts even if a child has already
            // consumed it. awaitEachGesture waits until all pointers lift, so each gesture updates
            // the deadline only once. Example: a touch-down at T gives T + 2_000_000_000.
            awaitFirstDown(requireUnconsumed = false)
            // Every touch-down pushes the cooldown deadline two seconds into the future.
            novelReaderScreenLambda145(
                touchCooldownUntilNanos,
                System.nanoTime() + 2_000_000_000L,
            )
        }
    }
}
