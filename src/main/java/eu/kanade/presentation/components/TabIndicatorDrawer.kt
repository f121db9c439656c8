package eu.kanade.presentation.components

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * TabIndicatorDrawer encapsulates the logic for drawing the animated tab indicator
 * using the current animated values. It is meant to be passed to the tab row
 * to draw the pill behind the selected tab.
 */
internal class TabIndicatorDrawer(
    private val indicatorMaxWidth: Float,
    private val indicatorBrush: Brush,
    private val indicatorColor: Color,
    private val indicatorWidthState: State<Float>,
    private val selectedTabWidthState: State<Float>,
    private val indicatorHeightState: State<Float>,
    private val indicatorCornerState: State<Float>
) : (DrawScope) -> Unit {
    /**
     * selectedTabWidthState works as the pill's left edge and indicatorWidthState as its right
     * edge. Nothing is drawn unless the right edge is past the left and the height is positive.
     */
    override fun invoke(side: DrawScope) {
        val width = indicatorWidthState.value
        val selectedTabWidth = selectedTabWidthState.value

        // Only draw when indicator has positive dimensions
        if (width > selectedTabWidth && indicatorHeightState.value > 0f) {
            val animatedWidth = indicatorHeightState.value
            val animatedCornerRadius = indicatorCornerState.value
            // The animated height capped at indicatorMaxWidth is also the minimum pill width.
            val pillHeight = minOf(indicatorMaxWidth, animatedWidth)
            // Ensure indicator is at least pillHeight wide
            var pillWidth = width - selectedTabWidth
            if (pillWidth < pillHeight) {
                pillWidth = pillHeight
            }
            // Center the minimum-width indicator on the selected tab
            val pillLeft = if (width - selectedTabWidth < pillHeight) {
                // This centres the pill the same way as the tab row. Example: left 50, right 60
                // and pillHeight 24 give width 24 and left 43, so the pill covers 43..67 around
                // centre 55.
                selectedTabWidth - (pillHeight - (width - selectedTabWidth)) / 2f
            } else {
                selectedTabWidth
            }
            // Half the height gives fully round ends.
            val cornerRad = indicatorHeightState.value / 2f

            // Filled pill
            side.drawRoundRect(
                brush = indicatorBrush,
                topLeft = Offset(pillLeft, animatedCornerRadius),
                size = Size(pillWidth, animatedWidth),
                cornerRadius = CornerRadius(cornerRad, cornerRad),
            )

            // Border stroke
            side.drawRoundRect(
                color = indicatorColor,
                topLeft = Offset(pillLeft, animatedCornerRadius),
                size = Size(pillWidth, animatedWidth),
                cornerRadius = CornerRadius(cornerRad, cornerRad),
                style = Stroke(
                    width = with(side) { 1.dp.toPx() },
                ),
            )
        }
    }
}
