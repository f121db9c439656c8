/*
 * Groups the Dp measurements for insets, item gaps, minimum card height and leading icon container
 * size into one immutable value.
 */
package eu.kanade.presentation.browse

import androidx.compose.ui.unit.Dp

internal data class BrowseQuickActionsRenderSpec(
    val horizontalInset: Dp,
    val verticalInset: Dp,
    val itemGap: Dp,
    val primaryBreakGap: Dp,
    val minCardHeight: Dp,
    val leadingIconContainerSize: Dp,
)
