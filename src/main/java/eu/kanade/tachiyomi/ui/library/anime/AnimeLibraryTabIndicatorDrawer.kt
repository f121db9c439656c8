/*
 * Draws the tab selection bar as a pill filled with the brush and outlined with a 1dp border in
 * borderColor. Its position and size come from four float states read at draw time. Nothing is
 * drawn when the span is empty or inverted, when the height is not positive, or under the
 * monochrome e-ink profile.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import eu.kanade.domain.ui.model.EInkProfile
import eu.kanade.presentation.theme.AuroraColors

class AnimeLibraryTabIndicatorDrawer(
    val colors: AuroraColors,
    val maxStroke: Float,
    val brush: Brush,
    val borderColor: Color,
    val barEnd: State<Float>,
    val barStart: State<Float>,
    val barHeight: State<Float>,
    val barTop: State<Float>,
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        // Because the comparisons are negated, a NaN in any of these values also returns early.
        if (!(barEnd.value > barStart.value) || !(barHeight.value > 0f)) return
        if (colors.eInkProfile == EInkProfile.MONOCHROME) return

        val height = barHeight.value
        // This width doubles as the bar's minimum width, capped at the bar height.
        val strokeWidth = minOf(maxStroke, height)
        val effectiveWidth = (barEnd.value - barStart.value).coerceAtLeast(strokeWidth)
        // A bar narrower than the minimum width is widened evenly on both sides
        val left = if ((barEnd.value - barStart.value) < strokeWidth) {
            barStart.value - ((strokeWidth - (barEnd.value - barStart.value)) / 2f)
        } else {
            barStart.value
        }
        // A radius of half the height gives the pill semicircular ends.
        val corner = height / 2f

        drawScope.drawRoundRect(
            brush = brush,
            topLeft = Offset(left, barTop.value),
            size = Size(effectiveWidth, height),
            cornerRadius = CornerRadius(corner, corner),
        )

        // The outline is drawn after the fill so it stays visible on top of the brush.
        drawScope.drawRoundRect(
            color = borderColor,
            topLeft = Offset(left, barTop.value),
            size = Size(effectiveWidth, height),
            cornerRadius = CornerRadius(corner, corner),
            style = Stroke(width = with(drawScope) { 1.dp.toPx() }),
        )
    }
}
