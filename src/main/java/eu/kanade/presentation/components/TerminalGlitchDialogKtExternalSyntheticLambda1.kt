/*
 * Draws one of two progress-driven decorations into a DrawScope, reading an Animatable's current
 * value on every draw. The two public constructors take the same arguments in opposite order, and
 * that order alone picks the variant. Variant 0 strokes crack lines whose length and opacity grow
 * with progress. Variant 1 fills the area with faint diagonal stripes and then overlays a bar
 * whose width follows progress. Both variants rebuild the color from a packed Long on every draw.
 */
package eu.kanade.presentation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

public class TerminalGlitchDialogKtExternalSyntheticLambda1 private constructor(
    private val variant: Int,
    private val progress: Animatable<Float, AnimationVector1D>,
    private val color: Long,
) : Function1<Any?, Any?> {

    /**
     * Putting color first selects the stripe-and-bar variant; putting progress first selects the
     * crack variant.
     */
    public constructor(color: Long, progress: Animatable<Float, AnimationVector1D>) : this(1, progress, color)

    public constructor(progress: Animatable<Float, AnimationVector1D>, color: Long) : this(0, progress, color)

    override fun invoke(
        obj: Any?,
    ): Any? {
        val scope = obj as DrawScope
        when (variant) {
            0 -> {
                // Crack lines that grow with the animated progress
                val value = progress.value
                // One path holds three separate cracks, each started by moveTo: one from the left
                // edge, one from the right edge and one from the top centre. For example, at size
                // 200x100 and value 0.5, the left crack runs (0,20) to (15,28) to (10,45).
                val path = Path()
                path.moveTo(0f, scope.size.height * 0.2f)
                path.lineTo(scope.size.width * 0.15f * value, scope.size.height * 0.28f)
                path.lineTo(scope.size.width * 0.1f * value, scope.size.height * 0.45f)
                path.moveTo(scope.size.width, scope.size.height * 0.75f)
                // Right-edge points pull inward as value grows: at value 1 and width 200, this
                // point sits at x=170.
                path.lineTo((1f - value * 0.15f) * scope.size.width, scope.size.height * 0.65f)
                path.lineTo((1f - value * 0.1f) * scope.size.width, scope.size.height * 0.5f)
                path.lineTo((1f - value * 0.22f) * scope.size.width, scope.size.height * 0.45f)
                path.moveTo(scope.size.width * 0.5f, 0f)
                path.lineTo(scope.size.width * 0.55f, scope.size.height * 0.18f * value)
                path.lineTo(scope.size.width * 0.47f, scope.size.height * 0.3f * value)
                // Opacity scales with progress, so at value 0.5 the stroke alpha is 0.15. The
                // 1.5dp width is converted to pixels with the scope's density.
                scope.drawPath(
                    path,
                    Color(color.toULong()).copy(alpha = value * 0.3f),
                    style = Stroke(width = with(scope) { 1.5.dp.toPx() }),
                )
            }
            else -> {
                // Diagonal stripes across the whole area, then a bar filled up to the current progress
                var x = -scope.size.height
                // Starting x at minus the height lets the first 45-degree stripe reach the
                // bottom-left corner, and the loop runs until x passes height plus width. With
                // height 40 and width 100, x takes the values -40, -12, 16, 44, 72, 100 and 128,
                // giving seven stripes 14px wide every 28px.
                while (x < scope.size.height + scope.size.width) {
                    val path = Path()
                    path.moveTo(x, scope.size.height)
                    path.lineTo(scope.size.height + x, 0f)
                    path.lineTo(scope.size.height + x + 14f, 0f)
                    path.lineTo(14f + x, scope.size.height)
                    path.close()
                    scope.drawPath(path, Color(color.toULong()).copy(alpha = 0.16f))
                    x += 28f
                }
                // The bar is skipped when progress is zero or negative. At progress 0.25 and width
                // 100, it is 25px wide.
                if (progress.value > 0f) {
                    scope.drawRect(
                        Color(color.toULong()).copy(alpha = 0.45f),
                        size = Size(progress.value * scope.size.width, scope.size.height),
                    )
                }
            }
        }
        return Unit
    }
}
