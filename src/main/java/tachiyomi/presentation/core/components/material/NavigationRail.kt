/*
 * Draws a vertical navigation rail as a Material 3 surface with 3 dp tonal elevation, holding a
 * full-height column that is padded by window insets and lays out the caller's content. The
 * file-wide suppression allows references to internal Material 3 members, such as the collapsed
 * rail token and its value accessor used for the default container color.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tachiyomi.presentation.core.components.material

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.NavigationRailDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.tokens.NavigationRailCollapsedTokens
import androidx.compose.material3.value
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun NavigationRail(
    modifier: Modifier = Modifier,
    containerColor: Color = NavigationRailCollapsedTokens.ContainerColor.value,
    contentColor: Color = contentColorFor(containerColor),
    // System bar insets limited to the vertical and start sides
    windowInsets: WindowInsets = NavigationRailDefaults.windowInsets,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The content color given to the Surface becomes the default for text and icons inside the
    // rail.
    Surface(
        modifier = modifier,
        color = containerColor,
        contentColor = contentColor,
        tonalElevation = 3.dp,
    ) {
        // Insets are applied inside the Surface, so the container color still fills the area
        // behind the system bars while the items stay clear of them.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .windowInsetsPadding(windowInsets),
            content = content,
        )
    }
}
