/*
 * Suspends the caller while the given Animatable moves linearly from its current value to 1 over
 * 700 ms.
 */
package eu.kanade.presentation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

private suspend fun animateIntensityToOne(intensity: Animatable<Float, AnimationVector1D>) {
    intensity.animateTo(1f, tween(700, easing = LinearEasing))
}
