/*
 * Raises a shared glitch intensity after a swipe, then lets it decay linearly over 2200 ms to 40%
 * of that swipe's level.
 */
package eu.kanade.presentation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

suspend fun meltdownSwipeGlitch(
    swipe: Int,
    intensity: Animatable<Float, AnimationVector1D>
) {
    val config = MeltdownPresets.Initiation
    // Negative counts or counts above 4 take the else branch, which gives full intensity.
    val target = when (swipe) {
        0 -> 0f
        1 -> 0.12f
        2 -> 0.22f
        3 -> 0.42f
        4 -> 0.66f
        else -> 1f
    }

    // A stronger current glow is never lowered: at 0.5 with swipe 2, it stays at 0.5 and then
    // falls to 0.088.
    val peak = maxOf(intensity.value, target)
    intensity.snapTo(peak)
    intensity.animateTo(
        targetValue = 0.4f * target,
        animationSpec = tween(
            durationMillis = 2200,
            easing = LinearEasing
        )
    )
}
