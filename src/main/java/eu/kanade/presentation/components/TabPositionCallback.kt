/*
 * Layout callback that records one tab's measured size and its offset inside its parent layout
 * into the four shared snapshot maps, under tabIndex and in pixels. Because the maps are
 * SnapshotStateMaps, anything reading them sees the new values. Repeated calls overwrite the same
 * key rather than adding entries.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

internal class TabPositionCallback(
    private val tabWidths: SnapshotStateMap<Int, Float>,
    private val tabIndex: Int,
    private val tabHeights: SnapshotStateMap<Int, Float>,
    private val tabXPositions: SnapshotStateMap<Int, Float>,
    private val tabYPositions: SnapshotStateMap<Int, Float>,
    private val variant: Int
) : (LayoutCoordinates) -> Unit {
    
    override fun invoke(it: LayoutCoordinates) {
        // Both branches run the same steps, whatever the value of variant.
        if (variant == 0) {
            val tabWidth = it.size.width.toFloat()
            val tabHeight = it.size.height.toFloat()
            tabWidths[tabIndex] = tabWidth
            tabHeights[tabIndex] = tabHeight
            // With no parent coordinates, the position falls back to 0,0 instead of failing.
            val parentCoords = it.parentLayoutCoordinates
            val positionInRow = if (parentCoords != null) {
                // localPositionOf maps the tab's origin into the parent's space, giving its left
                // and top edges there.
                parentCoords.localPositionOf(it, Offset.Zero).let { offset -> Offset(offset.x, offset.y) }
            } else {
                Offset.Zero
            }
            tabXPositions[tabIndex] = positionInRow.x
            tabYPositions[tabIndex] = positionInRow.y
        } else {
            val tabWidth = it.size.width.toFloat()
            val tabHeight = it.size.height.toFloat()
            tabWidths[tabIndex] = tabWidth
            tabHeights[tabIndex] = tabHeight
            val parentCoords = it.parentLayoutCoordinates
            val positionInRow = if (parentCoords != null) {
                parentCoords.localPositionOf(it, Offset.Zero).let { offset -> Offset(offset.x, offset.y) }
            } else {
                Offset.Zero
            }
            tabXPositions[tabIndex] = positionInRow.x
            tabYPositions[tabIndex] = positionInRow.y
        }
    }
}
