package androidx.compose.animation.core

import androidx.compose.runtime.monotonicFrameClock
import coil3.util.AndroidSystemCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

// Drives the transition one frame at a time while the scope stays active.
internal suspend fun runTransitionFramesSuspendLambda(
    transition: Transition<*>,
    coroutineScope: CoroutineScope,
) {
    // The scale is read once, so later changes to it are not seen until the function runs again.
    val durationScale = getDurationScale(coroutineScope.coroutineContext)
    while (coroutineScope.isActive) {
        // Each frame gets a fresh classId-0 callback until the scope is cancelled.
        coroutineContext.monotonicFrameClock.withFrameNanos(
            AnimateToLambda(transition, durationScale, 0)
        )
    }
}

// Animates the Animatable held by the callbacks object to the target value.
@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")
internal suspend inline fun animateCallbacksValue(
    callbacks: AndroidSystemCallbacks,
    targetValue: Float,
    animationSpec: AnimationSpec<Float>,
) {
    (callbacks.activityCallbacks as Animatable<Float, AnimationVector1D>)
        .animateTo(targetValue, animationSpec = animationSpec)
}
