/*
 * Sizes and draws a rotated rune glyph inside a BoxWithConstraints. The smaller of the box's
 * maximum width and height, converted to pixels and scaled by sizeFactor, sets the glyph's
 * half-height `side`. That value builds a path and its two strokes. The path and strokes are
 * cached until `side` changes, then handed with the styling values to SecretHallRuneGlyphDraw on
 * every draw pass.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Density

class SecretHallRuneGlyphCanvas(
    private val density: Density,
    private val sizeFactor: Float,
    private val palette: SecretHallPalette,
    private val innerAlpha: Float,
    private val outerAlpha: Float,
    private val glowRadius: Float,
    private val outlined: Boolean,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // For example, maxWidth 200dp and maxHeight 120dp at density 2 give 240px.
        val minSide = remember(scope.maxWidth, scope.maxHeight, density) {
            kotlin.math.min(
                density.run { scope.maxWidth.toPx() },
                density.run { scope.maxHeight.toPx() },
            )
        }
        // With sizeFactor 0.3 that 240px becomes a side of 72px, the distance from the origin to
        // the top of the stem and to the chevron tip.
        val side = remember(minSide, sizeFactor) { minSide * sizeFactor }

        val glyphGeometry = remember(side) {
            // Stem, crossbar and bottom chevron of the rune, centred on the origin.
            val glyphPath = Path().apply {
                // For side 72, the stem runs from y -72 down to 51.84, the crossbar sits at y
                // -15.84 spanning x ±46.08, and the chevron drops from (±36, 37.44) to its point
                // at (0, 72).
                moveTo(0f, -side)
                lineTo(0f, side * 0.72f)
                moveTo(-side * 0.64f, -side * 0.22f)
                lineTo(side * 0.64f, -side * 0.22f)
                moveTo(-side * 0.50f, side * 0.52f)
                lineTo(0f, side)
                lineTo(side * 0.50f, side * 0.52f)
            }
            // For side 72, the main stroke is 12.96px wide and the glow stroke 24.48px. The wider
            // glow stroke spreads past the main line on both sides.
            SecretHallRuneGlyphGeometry(
                path = glyphPath,
                stroke = Stroke(width = side * 0.18f, cap = StrokeCap.Round, join = StrokeJoin.Round),
                glowStroke = Stroke(width = side * 0.34f, cap = StrokeCap.Round, join = StrokeJoin.Round),
            )
        }

        val canvasModifier = Modifier
            .fillMaxSize()
            .graphicsLayer { rotationZ = 7f }
        // The draw object is rebuilt on each draw pass from the cached geometry and the current
        // styling values.
        Canvas(modifier = canvasModifier) {
            SecretHallRuneGlyphDraw(
                palette = palette,
                innerAlpha = innerAlpha,
                outerAlpha = outerAlpha,
                glowRadius = glowRadius,
                outlined = outlined,
                geometry = glyphGeometry,
            ).invoke(this)
        }
    }
}
