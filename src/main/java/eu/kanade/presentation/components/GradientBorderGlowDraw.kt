/*
 * Draws a rounded border with a soft glow as a draw callback. It first lays down translucent
 * stroked rectangles, one for each pass and color, each shifted and enlarged by its pass. It then
 * draws the gradient stroke at the exact bounds. The pass list and colors fully decide how many
 * glow layers appear.
 */
package eu.kanade.presentation.components

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

private class GradientBorderGlowDraw(
    private val passes: List<GradientBorderGlowPass>,
    private val cornerRadiusPx: Float,
    private val gradient: LinearGradient,
    private val stroke: Stroke,
    private val colors: List<Color>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // Draw count is passes times colors. For example, offsetPx 4 and expansionPx 8 draw
            // from (-4,-4) at width+8, which centres the ring only when expansion is twice the
            // offset. The copy replaces each color's alpha rather than scaling it.
            passes.forEach { pass ->
                colors.forEach { color ->
                    drawRoundRect(
                        color = color.copy(alpha = pass.alpha),
                        topLeft = Offset(-pass.offsetPx, -pass.offsetPx),
                        size = Size(size.width + pass.expansionPx, size.height + pass.expansionPx),
                        cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx),
                        style = stroke,
                    )
                }
            }
            // This is drawn last, so the gradient border sits on top of every glow layer.
            drawRoundRect(
                brush = gradient,
                cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx),
                style = stroke,
            )
        }
    }
}
