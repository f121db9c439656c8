/*
 * Draws a soft radial glow near the top-left of a DrawScope, in the preset's accent colour. When
 * animated, the glow strength comes from a pulse transition; otherwise it is fixed.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class SettingsTreasuryGlowLambda(
    private val animated: Boolean,
    private val preset: TreasuryPreset,
    pulseGlow: InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>,
) : Function1<Any?, Any> {

    /**
     * Stored through the State interface, so it is only read when animated is true.
     */
    private val pulseGlow: State<Float> = pulseGlow

    override fun invoke(input: Any?): Any {
        val drawScope = input as DrawScope
        // Example: without animation glowAlpha is 0.5, so the gradient's inner colour has alpha
        // 0.12. With animation it is the pulse value × 0.24.
        val glowAlpha = if (animated) pulseGlow.value else 0.5f
        // On a 400×200 canvas the centre falls at (32, 36) and the radius is 144. The gradient
        // fades to transparent at that radius, and the circle takes its default centre and radius
        // from the canvas.
        drawScope.drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(preset.accentColor.copy(alpha = glowAlpha * 0.24f), Color.Transparent),
                center = Offset(x = drawScope.size.width * 0.08f, y = drawScope.size.height * 0.18f),
                radius = drawScope.size.minDimension * 0.72f,
            ),
        )
        return Unit
    }
}
