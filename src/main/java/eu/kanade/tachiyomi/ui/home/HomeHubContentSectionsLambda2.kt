/*
 * A draw callback that paints two low-alpha rounded rectangles as a layered backdrop, one black
 * and one tinted with the accent of the supplied AuroraColors. Both rectangles are sized from the
 * current draw area, so they follow the bounds in effect at draw time. classId only selects the
 * corner style: 0 gives a fixed 18dp radius, and any other value gives pill-shaped ends.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraColors

class HomeHubContentSectionsLambda2(
    private val colors: AuroraColors,
    private val classId: Int,
) : (DrawScope) -> Unit {

    // Draws a faint black and a faint accent rounded rect, each inset horizontally and shifted down.
    override fun invoke(scope: DrawScope) {
        with(scope) {
            // Both branches use identical offsets, insets and colors; only the corner radius
            // differs.
            when (classId) {
                0 -> {
                    val radius = 18.dp.toPx()
                    val cornerRadius = CornerRadius(radius, radius)
                    val shadowTop = 3.dp.toPx()
                    val accentTop = 5.dp.toPx()
                    val shadowInset = 1.dp.toPx()
                    // Each inset is subtracted on both sides. For example, at density 3 with a
                    // 300px-wide area, the shadow starts at x=3 and is 294px wide, while the
                    // accent starts at x=9 and is 282px wide.
                    val accentInset = 3.dp.toPx()
                    // The height is the full size.height, so with its top moved down 3dp this
                    // rectangle ends 3dp below the area's bottom edge.
                    drawRoundRect(
                        color = Color.Black.copy(alpha = 0.035f),
                        topLeft = Offset(shadowInset, shadowTop),
                        size = Size(size.width - shadowInset * 2f, size.height),
                        cornerRadius = cornerRadius,
                    )
                    // Drawn second, so it paints over the black layer wherever the two overlap.
                    drawRoundRect(
                        color = colors.accent.copy(alpha = 0.025f),
                        topLeft = Offset(accentInset, accentTop),
                        size = Size(size.width - accentInset * 2f, size.height),
                        cornerRadius = cornerRadius,
                    )
                }
                else -> {
                    // Fully rounded ends: corner radius is half the height.
                    val radius = size.height / 2f
                    val cornerRadius = CornerRadius(radius, radius)
                    val shadowTop = 3.dp.toPx()
                    val accentTop = 5.dp.toPx()
                    val shadowInset = 1.dp.toPx()
                    val accentInset = 3.dp.toPx()
                    drawRoundRect(
                        color = Color.Black.copy(alpha = 0.035f),
                        topLeft = Offset(shadowInset, shadowTop),
                        size = Size(size.width - shadowInset * 2f, size.height),
                        cornerRadius = cornerRadius,
                    )
                    drawRoundRect(
                        color = colors.accent.copy(alpha = 0.025f),
                        topLeft = Offset(accentInset, accentTop),
                        size = Size(size.width - accentInset * 2f, size.height),
                        cornerRadius = cornerRadius,
                    )
                }
            }
        }
    }
}
