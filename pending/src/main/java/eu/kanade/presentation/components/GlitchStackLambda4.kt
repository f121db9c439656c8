/*
 * Draws one of two effects chosen by classId, which only the constructor argument order sets:
 * drips first gives 0, alpha first gives 1. Branch 0 paints drips straight onto a DrawScope on
 * each call. Any other classId casts the argument to CacheDrawScope, builds three glow passes and
 * a gradient stroke, and hands them to GlowModifierLambda1 through onDrawBehind.
 */
package eu.kanade.presentation.components

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.random.Random

class GlitchStackLambda4 private constructor(
    val classId: Int,
    val drips: List<*>,
    val alpha: Float,
    val totalFrames: Float,
) : Function1<Any?, Any> {

    constructor(alpha: Float, totalFrames: Float, drips: List<*>) : this(1, drips, alpha, totalFrames)

    constructor(drips: List<*>, alpha: Float, totalFrames: Float) : this(0, drips, alpha, totalFrames)

    override fun invoke(o: Any?): Any {
        return when (classId) {
            0 -> {
                val scope = o as DrawScope
                // Only the list's size matters here; the elements are never read, and the index
                // alone shapes each drip.
                drips.forEachIndexed { index, _ ->
                    // Seeded by the index so every drip keeps its place from frame to frame.
                    val rng = Random(index * 977L)
                    val x = scope.size.width * rng.nextFloat()
                    // With alpha 1 a drip may reach 0.65 of the height; with alpha 0 it reaches
                    // only 0.15.
                    val maxLength = (alpha * 0.5f + 0.15f) * scope.size.height
                    // The drip grows at its own rate of 0.15 to 0.35 per frame, wraps at 1.4 and
                    // is clamped to 1, so it holds full length before restarting: rate 0.2 at
                    // frame 6 gives 1.2, full length, and at frame 8 gives 0.2.
                    val length =
                        (((rng.nextFloat() * 0.2f + 0.15f) * totalFrames) % 1.4f).coerceIn(0f, 1f) * maxLength
                    val width = rng.nextFloat() * 6f + 3f
                    val gradient = Brush.verticalGradient(
                        listOf(
                            GlitchPalette.HazardRed.copy(alpha = 0.85f * alpha),
                            GlitchPalette.BloodPool.copy(alpha = 0.35f * alpha),
                        ),
                    )
                    scope.drawRect(
                        brush = gradient,
                        topLeft = Offset(x, 0f),
                        size = Size(width, length),
                    )
                    // Drop at the tip of the drip.
                    scope.drawCircle(
                        color = GlitchPalette.HazardRed.copy(alpha = 0.8f * alpha),
                        radius = width * 0.9f,
                        center = Offset(width / 2f + x, length),
                    )
                }
                Unit
            }
            else -> {
                val cache = o as CacheDrawScope
                val stroke = Stroke(width = cache.density * 1.6f)
                val radius = 28f * cache.density
                val spread = cache.density * alpha

                // One glow pass per ring, growing outwards from 1 to 3.
                val passParams = (1..3).map { pass ->
                    val passFactor = pass.toFloat()
                    // With density 2 and alpha 1, pass 2 expands by 4, giving 4/3 and 4/6 for the
                    // last two arguments.
                    val sizeExpand = passFactor * spread
                    GradientBorderGlowPass(
                        totalFrames / (1.5f * passFactor),
                        sizeExpand / 3f,
                        sizeExpand / 6f,
                    )
                }

                // The cast is unchecked, so a non-Color element fails where it is read, not here.
                @Suppress("UNCHECKED_CAST")
                val colors = drips as List<Color>
                val borderBrush = Brush.horizontalGradient(colors)

                cache.onDrawBehind(GlowModifierLambda1(passParams, radius, borderBrush, stroke, colors))
            }
        }
    }
}
