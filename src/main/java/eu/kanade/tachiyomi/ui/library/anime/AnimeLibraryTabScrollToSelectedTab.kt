/*
 * Smoothly scrolls a tab row so the selected tab is centred, estimating its position from measured
 * widths plus fixed padding and spacing. Nothing happens until the container and the selected tab
 * have non-zero widths; indices 0 and 1 just return to the start.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

private suspend fun scrollToSelectedTab(
    coercedSelected: Int,
    scrollState: ScrollState,
    density: Density,
    tabWidths: Map<Int, Int>,
    containerWidthPx: MutableIntState,
) {
    if (containerWidthPx.intValue <= 0) return

    if (coercedSelected <= 1) {
        if (scrollState.value != 0) {
            scrollState.animateScrollTo(0, tween(350))
        }
        return
    }

    val hPadPx = with(density) { 6.dp.toPx() }
    val spacePx = with(density) { 6.dp.toPx() }
    val currentWidth = tabWidths[coercedSelected] ?: 0
    if (currentWidth == 0) return
    val tabPadding = with(density) { 14.dp.toPx() } * 2
    
    var prevTabsSize = 0
    for (i in 0 until coercedSelected) {
        // Each earlier tab counts its measured width plus 28dp of horizontal padding; an
        // unmeasured tab counts padding only.
        prevTabsSize += (tabWidths[i] ?: 0) + tabPadding.toInt()
    }
    
    val prevTabsWidth = prevTabsSize.toFloat()
    val leftEdge = hPadPx + prevTabsWidth + (spacePx * coercedSelected)

    // Center the selected tab within the visible container
    val targetScroll = leftEdge + (currentWidth + tabPadding.toInt()) / 2f - containerWidthPx.intValue / 2f
    
    // Clamped at zero so early tabs never request a negative scroll.
    val finalScroll = if (targetScroll < 0) 0f else targetScroll
    
    if (scrollState.value != finalScroll.toInt()) {
        scrollState.animateScrollTo(finalScroll.toInt(), tween(350))
    }
}
