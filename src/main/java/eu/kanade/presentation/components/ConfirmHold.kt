package eu.kanade.presentation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

// Fills the progress over 1.6 seconds; if it finishes without interruption,
// marks the hold as confirmed and calls onConfirm.
internal suspend fun confirmHold(
    progress: Animatable<Float, AnimationVector1D>,
    onConfirm: () -> Unit,
    confirmed: MutableState<Boolean>,
) {
    // Suspends until progress reaches 1f. If the job is cancelled first, the lines below never
    // run.
    progress.animateTo(1f, tween(1600, easing = LinearEasing))
    // Once confirmed, a release no longer drains the fill.
    confirmed.value = true
    onConfirm()
}
