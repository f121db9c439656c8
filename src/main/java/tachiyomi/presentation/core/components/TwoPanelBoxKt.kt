/*
 * Splits the available width into two top-aligned panels: the start panel gets half of the width
 * left after the window inset paddings, and the end panel gets the rest. Each panel's width also
 * includes the inset padding on its own side, so the two widths together fill the whole box.
 */
package tachiyomi.presentation.core.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp

@Composable
fun TwoPanelBox(
    startContent: @Composable BoxScope.() -> Unit,
    endContent: @Composable BoxScope.() -> Unit,
    modifier: Modifier = Modifier,
    contentWindowInsets: WindowInsets = WindowInsets(0),
) {
    val layoutDirection = LocalLayoutDirection.current
    val windowInsets = contentWindowInsets.asPaddingValues()
    val startPadding = windowInsets.calculateStartPadding(layoutDirection)
    val endPadding = windowInsets.calculateEndPadding(layoutDirection)
    // Compared as a plain Float dp value, as are all the widths below.
    val maxWidthDp = 450.dp.value
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        val maxWidth = this.maxWidth
        val maxWidth2 = maxWidth.value - startPadding.value - endPadding.value
        // Start panel takes half of the available width, capped at 450dp
        val minLimit = (maxWidth2 / 2.0f).dp.value.coerceAtMost(maxWidthDp)
        // With 1000dp and 24dp insets on each side, 952 remains; half of that is 476, which is
        // capped to 450, so the end panel gets 502. The boxes come out 474dp and 526dp wide.
        val endMaxDp = (maxWidth2 - minLimit).dp
        Box(
            modifier = Modifier.align(Alignment.TopStart).width((minLimit + startPadding.value).dp),
            content = startContent,
        )
        Box(
            modifier = Modifier.align(Alignment.TopEnd).width((endPadding.value + endMaxDp.value).dp),
            content = endContent,
        )
    }
}
