/*
 * Shows a circular indicator that spins while progress reads exactly 0 and otherwise draws the
 * current fraction, cross-fading whenever it switches between the two.
 */
package tachiyomi.presentation.core.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun CombinedCircularProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
) {
    // progress() is read here only to choose the state, so content changes only when the value
    // crosses 0. Example: moving from 0.3 to 0.5 keeps the determinate ring in place.
    AnimatedContent(
        targetState = progress() == 0f,
        modifier = modifier,
        transitionSpec = remember {
            {
                // The new form fades in over 220 ms after a 90 ms delay, which is when the old
                // form's 90 ms fade-out has finished.
                fadeIn(
                    animationSpec = tween(
                        durationMillis = 220,
                        delayMillis = 90,
                    ),
                ) togetherWith fadeOut(
                    animationSpec = tween(
                        durationMillis = 90,
                    ),
                )
            }
        },
        label = "progressState",
    ) { indeterminate ->
        if (indeterminate) {
            CircularProgressIndicator()
        } else {
            CircularProgressIndicator(
                progress = progress,
            )
        }
    }
}
