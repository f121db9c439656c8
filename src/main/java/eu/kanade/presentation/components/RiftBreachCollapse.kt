/*
 * Runs a 9500 ms linear animation of collapseAnim up to 1, then invokes onEnter.
 */
package eu.kanade.presentation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

internal suspend fun riftBreachCollapse(
    collapseAnim: Animatable<Float, AnimationVector1D>,
    onEnter: () -> Unit
) {
    collapseAnim.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = 9500,
            easing = LinearEasing
        )
    )

    // This is reached only when the animation completes, because cancellation throws before this
    // point.
    onEnter()
}
