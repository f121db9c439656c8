/*
 * Measures only the first child with the incoming constraints, reports that child's full height to
 * the caller, and lays out a box reduced by the clamped offset.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

import kotlin.math.roundToInt

// Shrinks the reported header height by the scroll offset so the header collapses while scrolling.
internal class HomeHubPinnedHeaderMeasurePolicy(
    private val onHeightMeasured: (Int) -> Unit,
    private val headerOffsetPx: Float,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // With no child, an empty layout of the minimum width and zero height is returned and no
        // height is reported.
        val measurable = measurables.firstOrNull()
            ?: return layout(constraints.minWidth, 0) {}
        val placeable = measurable.measure(constraints)
        // Zero heights are never passed to onHeightMeasured, so the callback only receives real
        // header heights.
        if (placeable.height > 0) {
            onHeightMeasured(placeable.height)
        }
        // The offset is clamped to the range 0 to height: with a height of 200, an offset of 250
        // becomes 200 and the laid-out height becomes 0, while a negative offset becomes 0.
        val offsetY = headerOffsetPx.roundToInt().coerceIn(0, placeable.height)
        return layout(
            width = placeable.width,
            height = (placeable.height - offsetY).coerceAtLeast(0),
        ) {
            // Moving the child up by the offset keeps its bottom edge on the shortened layout's
            // bottom; a height of 200 with an offset of 50 gives a 150 px layout, with the child
            // spanning -50 to 150.
            placeable.placeRelative(x = 0, y = -offsetY)
        }
    }
}
