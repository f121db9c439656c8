/*
 * Draws a card's zoned contour in layers: the accent area, then, only when progress is shown, the
 * progress area with a gradient fill and a radial glow over it. An outline follows, limited to the
 * band from the top down to clipHeight.
 */
package eu.kanade.presentation.library.components

import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.RadialGradient
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.unit.dp

private class GlowContourZoneDrawLambda(
    private val paths: GlowContourZonedPaths,
    private val accentGradient: LinearGradient,
    private val showProgress: Boolean,
    private val progressGradient: LinearGradient,
    private val progressGlow: RadialGradient,
    private val clipHeight: Float,
    private val widths: ArrayList<Float>,
    private val outlineGradient: LinearGradient,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        val accentBasePath = paths.accentBasePath

        scope.drawPath(path = paths.accentPath, brush = accentGradient)
        if (showProgress) {
            scope.drawPath(path = paths.progressPath, brush = progressGradient)
            scope.drawPath(path = paths.progressPath, brush = progressGlow)
        }
        scope.clipRect(0f, 0f, scope.size.width, clipHeight) {
            // Alpha falls with position, index 0 at 0.14, 1 at 0.07, 2 at about 0.047; widths are
            // used directly as pixels, and an empty list leaves only the thin line.
            widths.forEachIndexed { index, width ->
                scope.drawPath(
                    path = accentBasePath,
                    brush = outlineGradient,
                    alpha = 0.14f / (index + 1),
                    style = Stroke(width = width),
                )
            }
            // The thin, sharp line is drawn last so it lies over the faint wide strokes.
            scope.drawPath(
                path = accentBasePath,
                brush = outlineGradient,
                alpha = 0.78f,
                style = Stroke(width = 1.25.dp.toPx()),
            )
        }
    }
}
