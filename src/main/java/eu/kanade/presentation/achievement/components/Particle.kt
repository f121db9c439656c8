package eu.kanade.presentation.achievement.components

import androidx.compose.ui.graphics.Color

// Particle data class
private data class Particle(
    val id: Int,
    val angle: Float,
    val distance: Float,
    val size: Float,
    val color: Color,
    val delay: Int,
    val duration: Int
)
