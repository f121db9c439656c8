package eu.kanade.presentation.library.components

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

/** Visual appearance configuration for jewel icons. */
private data class JewelVisualSpec(
    val icon: ImageVector,
    val alphaMultiplier: Float,
    val iconAlpha: Float,
    val iconSize: Dp,
)
