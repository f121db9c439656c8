/*
 * Handles taps for a pressable element. It mirrors finger-down into a shared MutableState and
 * calls onClick only when a tap completes.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class TreasurySpringPressHandler(
    private val isPressed: MutableState<Boolean>,
    private val onClick: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onPress = {
                isPressed.value = true
                try {
                    // The finally block clears the flag whether the press is released or
                    // cancelled, so the pressed state never stays stuck true.
                    awaitRelease()
                } finally {
                    isPressed.value = false
                }
            },
            onTap = { onClick() },
        )
    }
}
