/*
 * Plays a CRT-style opening on three Animatables that the caller owns. Alpha fades in on its own
 * coroutine while width, and then height, each overshoot slightly before settling at 1.
 */
package eu.kanade.presentation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CrtEnterAnimation(
    scope: CoroutineScope,
    crtWidth: Animatable<Float, AnimationVector1D>,
    crtHeight: Animatable<Float, AnimationVector1D>,
    crtAlpha: Animatable<Float, AnimationVector1D>,
) {
    // Fade in concurrently with the width/height stretch
    scope.launch {
        // Because launch returns at once, the 300ms fade runs alongside the width steps and
        // finishes before the 350ms width overshoot does.
        crtAlpha.animateTo(
            1f,
            animationSpec = tween(durationMillis = 300, easing = LinearEasing)
        )
    }

    crtWidth.animateTo(
        targetValue = 1.05f,
        animationSpec = tween(350, easing = FastOutSlowInEasing)
    )

    crtWidth.animateTo(
        targetValue = 1f,
        animationSpec = tween(100, easing = LinearEasing)
    )

    // Each animateTo suspends, so the height starts only once the width settles, at about 450ms.
    // The whole sequence ends near 950ms.
    crtHeight.animateTo(
        targetValue = 1.03f,
        animationSpec = tween(400, easing = FastOutSlowInEasing)
    )

    crtHeight.animateTo(
        targetValue = 1f,
        animationSpec = tween(100, easing = LinearEasing)
    )
}
