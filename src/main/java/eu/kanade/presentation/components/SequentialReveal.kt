/*
 * When enabled, drives anim to fully shown over 300 ms with ease-out timing.
 */
package eu.kanade.presentation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

suspend fun sequentialReveal(
    anim: Animatable<Float, AnimationVector1D>,
    enabled: Boolean
) {
    if (enabled) {
        anim.animateTo(1f, tween(300, easing = FastOutSlowInEasing))
    } else {
        // When disabled, the reveal is hidden instantly, with no animation.
        anim.snapTo(0f)
    }
}
