/*
 * Paints the rune emblem onto a canvas in back-to-front order. First comes a radial glow sized
 * from the canvas's smaller side, then an optional ring, then the cached glyph path. The path is
 * stroked twice, a wide translucent pass and a narrow opaque one. The path is built around the
 * origin, so the canvas transform is shifted to the centre for the strokes and restored
 * afterwards.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

internal class SecretHallRuneGlyphDraw(
    private val palette: SecretHallPalette,
    private val innerAlpha: Float,
    private val outerAlpha: Float,
    private val glowRadius: Float,
    private val outlined: Boolean,
    private val geometry: SecretHallRuneGlyphGeometry,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val eclipseGlow = palette.eclipseGlowColor
        // The gradient fades from innerAlpha at the centre through outerAlpha to transparent at
        // the rim. On a 300×200 canvas with glowRadius 0.5, the rim is at 100px.
        scope.drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(
                    eclipseGlow.copy(alpha = innerAlpha),
                    eclipseGlow.copy(alpha = outerAlpha),
                    Color.Transparent,
                ),
                radius = scope.size.minDimension * glowRadius,
            ),
            radius = scope.size.minDimension * glowRadius,
            center = scope.center,
        )

        if (outlined) {
            // On that 300×200 canvas the ring has a radius of 48px and a line width of 5px.
            scope.drawCircle(
                color = eclipseGlow.copy(alpha = 0.62f),
                radius = scope.size.minDimension * 0.24f,
                center = scope.center,
                style = Stroke(width = scope.size.minDimension * 0.025f),
            )
        }

        // The glyph path is centred on the origin, so draw it around the canvas centre.
        val center = scope.center
        with(scope.drawContext.transform) {
            // The glyph's coordinates are already in pixels, set by `side`, so only the
            // translation is applied here and there is no scaling to the canvas.
            translate(center.x, center.y)
            try {
                // The wide 0.24-alpha stroke is painted first so the full-colour stroke sits on
                // top as a halo.
                scope.drawPath(
                    path = geometry.path,
                    color = eclipseGlow.copy(alpha = 0.24f),
                    style = geometry.glowStroke,
                )
                scope.drawPath(path = geometry.path, color = palette.eclipseGlowColor, style = geometry.stroke)
            } finally {
                // Undoing the shift in finally restores the origin even if a draw call throws.
                // Without it, anything drawn later in the same scope would be offset by the canvas
                // centre.
                translate(-center.x, -center.y)
            }
        }
    }
}
