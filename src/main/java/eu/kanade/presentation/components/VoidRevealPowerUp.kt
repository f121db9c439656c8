/*
 * Plays two linear 2500 ms animations one after the other, so the whole call takes about five
 * seconds.
 */
package eu.kanade.presentation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

private suspend fun voidRevealPowerUp(
    backgroundReveal: Animatable<Float, *>,
    revealGlitchIntensity: Animatable<Float, *>,
    powered: MutableState<Boolean>,
) {
    backgroundReveal.animateTo(1f, tween(2500, easing = LinearEasing))
    // powered becomes true only after the background finishes, since animateTo suspends until
    // then; if it is cancelled, this line is skipped.
    powered.value = true

    revealGlitchIntensity.animateTo(0.25f, tween(2500, easing = LinearEasing))
}
