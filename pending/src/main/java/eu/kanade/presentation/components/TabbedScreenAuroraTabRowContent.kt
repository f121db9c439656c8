/*
 * Lays out the Aurora tab row as one Row whose modifier chain both measures the row and paints the
 * sliding pill. The pill's geometry comes from the animated State values passed in, which are read
 * only while drawing. On every layout pass, each tab writes its pixel size and its offset inside
 * the row into the shared snapshot maps, keyed by index, and the row's outer width goes into
 * tabRowWidth. In scrollable mode tabs keep their natural width and the row scrolls. Otherwise
 * every tab takes an equal weighted share of the width.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.tutorial.TipAnchor
import eu.kanade.presentation.tutorial.tipAnchor
import kotlinx.collections.immutable.ImmutableList
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Content of the Aurora tab row: draws the animated pill indicator behind the tabs
 * and records the size and position of every tab.
 */
internal class TabbedScreenAuroraTabRowContent(
    private val scrollable: Boolean,
    private val scrollState: ScrollState,
    private val indicatorEndState: State<Float>,
    private val indicatorStartState: State<Float>,
    private val indicatorWidthState: State<Float>,
    private val indicatorMaxWidth: Float,
    private val indicatorBrush: Brush,
    private val indicatorCornerState: State<Float>,
    private val indicatorColor: Color,
    private val tabRowWidth: MutableIntState,
    private val tabs: ImmutableList<TabContent>,
    private val selectedIndex: Int,
    private val onTabSelected: (Int) -> Unit,
    private val tabWidths: SnapshotStateMap<Int, Float>,
    private val tabHeights: SnapshotStateMap<Int, Float>,
    private val tabXPositions: SnapshotStateMap<Int, Float>,
    private val tabYPositions: SnapshotStateMap<Int, Float>
) : @Composable ColumnScope.() -> Unit {
    
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // Modifier order matters here. onSizeChanged comes before padding, so tabRowWidth gets the
        // full width including the 6dp inset. drawBehind comes after horizontalScroll, so the pill
        // is drawn in the scrolled content's space and moves with the tabs.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { newSize ->
                    tabRowWidth.intValue = newSize.width
                }
                .padding(6.dp)
                .then(if (scrollable) Modifier.horizontalScroll(scrollState) else Modifier)
                .drawBehind {
                    // The states are read inside the draw lambda, so a change to them re-runs only
                    // drawing, not composition or layout.
                    val startPx = indicatorStartState.value
                    val endPx = indicatorEndState.value
                    
                    // Only draw when indicator has positive width and valid start position
                    if (endPx > startPx) {
                        // Nothing is drawn unless end exceeds start and the animated height is
                        // positive, so a collapsed or unmeasured indicator stays invisible.
                        val animatedWidth = indicatorWidthState.value
                        val animatedCornerRadius = indicatorCornerState.value
                        
                        if (animatedWidth > 0f) {
                            // pillHeight is only used as the minimum pill width; the drawn height
                            // is animatedWidth itself.
                            val pillHeight = minOf(indicatorMaxWidth, animatedWidth)
                            // Ensure indicator is at least pillHeight wide
                            var pillWidth = endPx - startPx
                            if (pillWidth < pillHeight) {
                                pillWidth = pillHeight
                            }
                            // Center the minimum-width indicator on the tab
                            val adjustedStart = if (endPx - startPx < pillHeight) {
                                // The added width is split evenly on both sides. With start 100,
                                // end 110 and pillHeight 24, pillWidth becomes 24 and the start
                                // becomes 100 - (24 - 10) / 2 = 93, so the pill spans 93 to 117
                                // around the same centre, 105.
                                startPx - (pillHeight - (endPx - startPx)) / 2f
                            } else {
                                startPx
                            }
                            // The radius is half the drawn height, which gives fully rounded ends.
                            // The corner state is used only as the pill's top offset, not as the
                            // radius.
                            val cornerRadiusPx = animatedWidth / 2f

                            // Fill
                            drawRoundRect(
                                brush = indicatorBrush,
                                topLeft = Offset(adjustedStart, animatedCornerRadius),
                                size = Size(pillWidth, animatedWidth),
                                cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx),
                            )

                            // Outline
                            drawRoundRect(
                                color = indicatorColor,
                                topLeft = Offset(adjustedStart, animatedCornerRadius),
                                size = Size(pillWidth, animatedWidth),
                                cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx),
                                style = Stroke(width = 1.dp.toPx()),
                            )
                        }
                    }
                },
            horizontalArrangement = if (scrollable) {
                // In scrollable mode, tabs keep their natural width, 8dp apart, and are centred
                // when they fit.
                Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
            } else {
                Arrangement.SpaceEvenly
            },
            verticalAlignment = Alignment.Top,
        ) {
            // A tab's list index is both its key in the four measurement maps and the value handed
            // to onTabSelected.
            tabs.forEachIndexed { index, tab ->
                val tabSelected = index == selectedIndex
                // Detect extensions tab for tip anchor display
                val isExtensionsTab = tab.titleRes == AYMR.strings.label_manga_extensions ||
                    tab.titleRes == AYMR.strings.label_anime_extensions ||
                    tab.titleRes == AYMR.strings.label_novel_extensions
                // Use weight(1f) for equal distribution in non-scrollable mode
                val tabModifier = if (scrollable) Modifier else Modifier.weight(1f)
                // Apply tip anchor for extensions tab
                val anchorModifier = if (isExtensionsTab) {
                    // Only tabs titled with one of the three extensions labels register the
                    // ADD_REPO_BUTTON tip anchor; every other tab gets an empty modifier.
                    Modifier.composed { tipAnchor(TipAnchor.ADD_REPO_BUTTON) }
                } else {
                    Modifier
                }
                AuroraTab(
                    text = stringResource(tab.titleRes),
                    selected = tabSelected,
                    badgeNumber = tab.badgeNumber,
                    onClick = { onTabSelected(index) },
                    !scrollable,
                    modifier = tabModifier
                        .then(anchorModifier)
                        .onGloballyPositioned { coordinates ->
                            val tabWidth = coordinates.size.width.toFloat()
                            // Sizes are in pixels and overwrite the previous entry on each
                            // placement, so the maps hold the latest layout.
                            val tabHeight = coordinates.size.height.toFloat()
                            tabWidths[index] = tabWidth
                            tabHeights[index] = tabHeight
                            // The offset is taken relative to the enclosing layout, the same space
                            // the pill is drawn in. Without a parent, the tab is recorded at 0,0.
                            val parentCoords = coordinates.parentLayoutCoordinates
                            val positionInRow = if (parentCoords != null) {
                                parentCoords.localPositionOf(coordinates, Offset.Zero).let {
                                    Offset(it.x, it.y)
                                }
                            } else Offset.Zero
                            tabXPositions[index] = positionInRow.x
                            tabYPositions[index] = positionInRow.y
                        },
                )
            }
        }
    }
}
