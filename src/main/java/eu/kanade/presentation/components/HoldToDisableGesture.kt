package eu.kanade.presentation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

// The PressGestureScope receiver is what provides tryAwaitRelease() — without it,
// there's no way to know whether the press ended by release or by gesture cancellation
private class HoldToDisableGesture(
    private val coroutineScope: CoroutineScope,
    private val progress: Animatable<Float, AnimationVector1D>,
    private val onConfirm: () -> Unit,
    private val confirmed: MutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // onPress runs again for every new press, each in its own PressGestureScope.
        detectTapGestures(
            onPress = {
                handleHoldPress(coroutineScope, progress, onConfirm, confirmed)
            },
        )
    }
}
