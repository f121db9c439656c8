package eu.kanade.presentation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

// Animates the hold progress back to empty
internal suspend fun resetProgress(progress: Animatable<Float, AnimationVector1D>) {
    // Takes 240 ms. animateTo cancels any fill still running on progress.
    progress.animateTo(0f, tween(240))
}
