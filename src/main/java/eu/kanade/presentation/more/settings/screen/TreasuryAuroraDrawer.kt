/*
 * Draws one of two decorations into the DrawScope given as the argument. classId 0 strokes a
 * sweep-gradient ring and lays an accent glow over it. Any other id adds two faint rounded
 * rectangles, and only on light themes. The accent is read from colors at each call.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

import eu.kanade.presentation.theme.AuroraColors

import kotlin.Unit

/**
 * Draw callbacks for treasury screen decorations capturing `colors`; [classId] picks the callback.
 */
class TreasuryAuroraDrawer(
    private val colors: AuroraColors,
    private val classId: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (classId) {
            0 -> {
                val drawScope = p1 as DrawScope
                with(drawScope) {
                    val minDimension = drawScope.size.minDimension
                    // The 3dp stroke is centred on this radius and reaches 1.5dp past it, so the
                    // ring stays inside the box: at density 1 in a 100px square, 48 plus 1.5 ends
                    // at 49.5 of the 50px half.
                    val radius = (minDimension / 2f) - 2.dp.toPx()
                    // Sweep gradient ring around the center.
                    val sweepBrush = Brush.sweepGradient(
                        colors = listOf(TreasuryViolet, TreasuryCyan, TreasuryGold, TreasuryViolet),
                        center = drawScope.center,
                    )
                    drawScope.drawCircle(
                        brush = sweepBrush,
                        radius = radius,
                        style = Stroke(width = 3.dp.toPx()),
                    )
                    // Radial accent glow.
                    val glowBrush = Brush.radialGradient(
                        colors = listOf(colors.accent.copy(alpha = 0.25f), Color.Transparent),
                        center = drawScope.center,
                        radius = radius + 8.dp.toPx(),
                    )
                    // With no radius given, the circle fills half the minimum dimension, while the
                    // gradient spans radius plus 8dp, so in the 100px case the fill ends at 50 of
                    // 56px, before full transparency.
                    drawScope.drawCircle(brush = glowBrush)
                }
            }
            else -> {
                val drawScope = p1 as DrawScope
                // Layered translucent backdrop, drawn only on light, non-e-ink themes.
                if (!colors.isDark && !colors.isEInk) {
                    with(drawScope) {
                        val corner = 30.dp.toPx()
                        val cornerRadius = CornerRadius(corner, corner)
                        val shadowOffsetY = 3.dp.toPx()
                        val tintOffsetY = 5.dp.toPx()
                        val shadowInset = 1.dp.toPx()
                        val tintInset = 3.dp.toPx()
                        // Each rect keeps the full height but starts lower, so it runs past the
                        // bottom by its offset; equal side insets keep it centred, so at density 1
                        // a 300px width gives the shadow x=1, width 298, and the tint x=3, width
                        // 294.
                        drawRoundRect(
                            color = Color.Black.copy(alpha = 0.035f),
                            topLeft = Offset(shadowInset, shadowOffsetY),
                            size = Size(size.width - shadowInset * 2f, size.height),
                            cornerRadius = cornerRadius,
                        )
                        drawRoundRect(
                            color = colors.accent.copy(alpha = 0.025f),
                            topLeft = Offset(tintInset, tintOffsetY),
                            size = Size(size.width - tintInset * 2f, size.height),
                            cornerRadius = cornerRadius,
                        )
                    }
                }
            }
        }
    }
}
