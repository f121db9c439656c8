/*
 * Builds the cached draw callback for a library card's glowing contour. The path set, stroke
 * settings and outline gradient are computed in the cache step from the card size. The returned
 * draw block paints the card content, then an optional highlight border, then an optional outline
 * on top. The highlight is a wide faint bloom plus a thin core; while an animation runs, two
 * tinted copies of the border are offset sideways and the main stroke is nudged. Animation
 * progress and jitter come from State objects read only inside the draw block, never during the
 * cache step.
 */
package eu.kanade.presentation.library.components

import androidx.compose.runtime.State
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

import eu.kanade.presentation.theme.AuroraColors

import kotlin.random.Random

/**
 * A null highlightColors skips the whole highlight pass; animated gates both the envelope fading
 * and the glitch layers, and the glitch also needs the first element of progressState to be true.
 */
private class GlowContourCacheDrawLambda(
    private val highlighted: Boolean,
    private val colors: AuroraColors,
    private val highlightColors: List<Color>?,
    private val showOutline: Boolean,
    private val progressState: State<Triple<Boolean, Float, Float>>,
    private val animated: Boolean,
    private val jitterState: State<Float>,
) : (CacheDrawScope) -> DrawResult {

    override fun invoke(scope: CacheDrawScope): DrawResult {
        val paths = createGlowContourZonedPaths(scope.size)
        // Alpha and width are chosen together, so a highlighted card gets both the fainter and the
        // thinner bloom; strokePx is shared by the bloom and the wide shadow strokes.
        val alpha = if (highlighted) 0.14f else 0.28f
        val width = if (highlighted) 2.5.dp else 4.dp
        val strokePx = with(scope) { width.toPx() }

        // The gradient runs from the shell's left bound to the right edge of the drawing area, not
        // to the shell's right bound.
        val outlineGradient = Brush.horizontalGradient(
            colors = listOf(
                colors.accent.copy(alpha = 0.92f),
                colors.progressCyan.copy(alpha = 0.88f),
            ),
            startX = paths.shellPath.bounds.left,
            endX = scope.size.width,
        )

        return scope.onDrawWithContent {
            val shellPath = paths.shellPath

            // 1. Draw the card content first
            drawContent()

            // 2. Draw the highlight border on top
            if (highlightColors != null) {
                val highlightBrush = Brush.horizontalGradient(
                    colors = highlightColors,
                    startX = shellPath.bounds.left,
                    endX = size.width,
                )
                // Read on each draw: cycleProgress scales every offset below, so 0 means no
                // offset, and envelope fades the bloom when animated, e.g. alpha 0.28 with
                // envelope 0.5 gives 0.14.
                val (isAnimating, cycleProgress, envelope) = progressState.value
                val activeAlpha = if (animated) alpha * envelope else alpha

                // 1. Chromatic Aberration (Glitch Effect) - only while animating
                if (animated && isAnimating) {
                    // The jitter value is truncated to hundredths, e.g. 0.237 gives seed 23, so
                    // the offsets stay fixed until the value crosses the next hundredth and repeat
                    // for equal seeds.
                    val seed = (jitterState.value * 100).toInt()
                    val random = Random(seed.toLong())

                    // Random offsets of the two shadow layers
                    val redOffsetDp = (-2f + -2f * random.nextFloat())
                    // Before scaling, the red layer sits 2 to 4 dp left and this dark layer 2 to 4
                    // dp right; jitterY lies within ±0.75 dp and is applied with opposite signs to
                    // the two layers.
                    val blueOffsetDp = (2f + 2f * random.nextFloat())
                    val jitterYDp = (-0.75f + 1.5f * random.nextFloat())

                    val redOffset = redOffsetDp.dp.toPx() * cycleProgress
                    val blueOffset = blueOffsetDp.dp.toPx() * cycleProgress
                    val jitterY = jitterYDp.dp.toPx() * cycleProgress

                    // Draw Red Shadow
                    drawContext.canvas.save()
                    // Each shadow layer gets its own save/restore pair, so its translation does
                    // not carry into the next layer or the main stroke.
                    drawContext.canvas.translate(redOffset, jitterY)
                    drawPath(
                        path = shellPath,
                        brush = SolidColor(Color(0xFFFF003C)),
                        alpha = activeAlpha * 0.50f,
                        style = Stroke(width = strokePx),
                    )
                    // The thin shadow line uses a fixed 0.45 alpha, so unlike the wide stroke it
                    // does not fade with the envelope.
                    drawPath(
                        path = shellPath,
                        brush = SolidColor(Color(0xFFFF003C)),
                        alpha = 0.45f,
                        style = Stroke(width = 1.5f.dp.toPx()),
                    )
                    drawContext.canvas.restore()

                    // Draw dark red shadow
                    drawContext.canvas.save()
                    drawContext.canvas.translate(blueOffset, -jitterY)
                    drawPath(
                        path = shellPath,
                        brush = SolidColor(Color(0xFF8B0000)),
                        alpha = activeAlpha * 0.50f,
                        style = Stroke(width = strokePx),
                    )
                    drawPath(
                        path = shellPath,
                        brush = SolidColor(Color(0xFF8B0000)),
                        alpha = 0.45f,
                        style = Stroke(width = 1.5f.dp.toPx()),
                    )
                    drawContext.canvas.restore()
                }

                // 2. Small random shift of the main stroke while animating
                if (animated && isAnimating) {
                    val seed = (jitterState.value * 100).toInt()
                    // Adding 555 gives a sequence different from the shadow offsets while
                    // following the same jitter value; at full cycleProgress the stroke moves at
                    // most 0.75 dp sideways and 0.5 dp vertically.
                    val random = Random(seed + 555L)
                    val shiftX = (-0.75f + 1.5f * random.nextFloat()).dp.toPx() * cycleProgress
                    val shiftY = (-0.5f + 1.0f * random.nextFloat()).dp.toPx() * cycleProgress
                    // This save is matched by the restore after the core stroke under the
                    // identical condition; the two tests must stay the same or the canvas save
                    // stack is left unbalanced.
                    drawContext.canvas.save()
                    drawContext.canvas.translate(shiftX, shiftY)
                }

                // 3. Draw primary Brush bloom
                drawPath(
                    path = shellPath,
                    brush = highlightBrush,
                    alpha = activeAlpha,
                    style = Stroke(width = strokePx),
                )

                // Sharp crisp core
                drawPath(
                    path = shellPath,
                    brush = highlightBrush,
                    alpha = 0.85f,
                    style = Stroke(width = 1.5f.dp.toPx()),
                )

                if (animated && isAnimating) {
                    drawContext.canvas.restore()
                }
            }

            // The outline sits outside the highlight block and after the restore, so it shows even
            // without a highlight, lies on top of it and is never shifted by the glitch
            // translation.
            if (showOutline) {
                val outlineWidth = 2.2.dp
                val outlineStroke = Stroke(width = outlineWidth.toPx())
                drawPath(
                    path = shellPath,
                    brush = outlineGradient,
                    alpha = 0.95f,
                    style = outlineStroke,
                )
            }
        }
    }
}
