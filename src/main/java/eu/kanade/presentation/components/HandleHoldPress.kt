/*
 * Handles one press of a hold-to-confirm gesture: it starts the fill in the outer scope, waits for
 * release or cancellation, then stops the fill and drains it if it ended early.
 */
package eu.kanade.presentation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts filling on press; releasing early cancels the fill and drains it unless already confirmed
internal suspend fun PressGestureScope.handleHoldPress(
    coroutineScope: CoroutineScope,
    progress: Animatable<Float, AnimationVector1D>,
    onConfirm: () -> Unit,
    confirmed: MutableState<Boolean>,
) {
    // The fill is launched separately so this handler can wait for the release while the fill
    // runs.
    val job = coroutineScope.launch { confirmHold(progress, onConfirm, confirmed) }
    val released = tryAwaitRelease()
    if (!released || progress.value < 1f) {
        job.cancel()
        if (!confirmed.value) coroutineScope.launch { resetProgress(progress) }
    }
}
