/*
 * Animates a scrollable tab row over 350 ms so that the selected tab sits in the middle of the
 * container. It uses the measured tab widths plus fixed 6 dp padding and 8 dp gaps.
 */
package eu.kanade.presentation.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

internal suspend fun auroraTabRowScrollToSelected(
    scrollable: Boolean,
    selectedIndex: Int,
    scrollState: ScrollState,
    density: Density,
    tabWidths: SnapshotStateMap<Int, Float>,
    containerWidthPx: MutableIntState,
) {
    if (!scrollable) return
    // Nothing is done until the container width has been measured.
    if (containerWidthPx.intValue <= 0) return

    // When the active tab is first or second, keep the row docked at start.
    if (selectedIndex <= 1) {
        if (scrollState.value != 0) {
            scrollState.animateScrollTo(0, tween(durationMillis = 350))
        }
        return
    }

    val horizontalPadding = with(density) { 6.dp.toPx() }
    val spacing = with(density) { 8.dp.toPx() }
    var itemLeft = 0
    for (i in 0 until selectedIndex) {
        // Tabs that have not been measured count as zero width.
        itemLeft += (tabWidths[i] ?: 0f).roundToInt()
    }
    val itemWidth = (tabWidths[selectedIndex] ?: 0f).roundToInt()
    // The scroll waits until the selected tab itself has a width.
    if (itemWidth == 0) return
    val itemCenter = itemLeft + (itemWidth / 2f)
    // At density 1 with widths 100, 120 and 80, index 2 and a 300 px container, the target is 6 +
    // 16 + 260 - 150 = 132; negative results are clamped to 0.
    val target = (horizontalPadding + (spacing * selectedIndex) + itemCenter - containerWidthPx.intValue / 2f)
        .coerceAtLeast(0f)
        .toInt()
    if (scrollState.value != target) {
        scrollState.animateScrollTo(target, tween(durationMillis = 350))
    }
}
