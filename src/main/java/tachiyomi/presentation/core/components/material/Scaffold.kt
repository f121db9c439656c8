/*
 * Lays out screens on top of Material 3's Scaffold and adds a start bar beside the content. The
 * standard scaffold measures the top and bottom bars and hands back their padding. This code then
 * places the start bar and the content side by side in a Row, and applies the start inset once to
 * the whole row. The start bar gets only top and bottom padding, while the content gets top,
 * bottom and end padding but no start, since the Row already covers that side.
 */
package tachiyomi.presentation.core.components.material

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FabPosition
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection

/**
 * Material 3 scaffold with a [startBar] slot (the navigation rail on wide screens). The start bar
 * sits between the top and bottom bars; [content] gets the bars' padding and starts after it.
 */
@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    startBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    containerColor: Color = MaterialTheme.colorScheme.background,
    contentColor: Color = contentColorFor(containerColor),
    contentWindowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    content: @Composable (PaddingValues) -> Unit,
) {
    // startBar is not passed on because the Material scaffold has no slot for it; it is drawn
    // inside the content lambda below instead.
    androidx.compose.material3.Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        containerColor = containerColor,
        contentColor = contentColor,
        contentWindowInsets = contentWindowInsets,
    ) { padding ->
        val direction = LocalLayoutDirection.current
        // Start padding is resolved with the current layout direction, so in right-to-left layouts
        // it lands on the right.
        Row(Modifier.fillMaxSize().padding(start = padding.calculateStartPadding(direction))) {
            // Top and bottom padding keep the start bar clear of the top and bottom bars.
            Box(Modifier.padding(top = padding.calculateTopPadding(), bottom = padding.calculateBottomPadding())) {
                startBar()
            }
            // weight(1f) lets the content take all the width the start bar leaves; with the
            // default empty start bar, that is the whole row.
            Box(Modifier.weight(1f)) {
                // No start padding is passed here because the Row has already applied it; adding
                // it again would indent the content twice.
                content(
                    PaddingValues(
                        top = padding.calculateTopPadding(),
                        bottom = padding.calculateBottomPadding(),
                        end = padding.calculateEndPadding(direction),
                    ),
                )
            }
        }
    }
}
