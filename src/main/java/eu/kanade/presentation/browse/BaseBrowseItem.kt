/*
 * Lays out one browse list row as a horizontal Row of three composable slots, each defaulting to
 * baseBrowseItemLambda. The whole row reacts to taps and long presses.
 */
package eu.kanade.presentation.browse

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import tachiyomi.presentation.core.components.material.padding

/** One row of a browse list: icon, content and a trailing action; the row takes taps and long presses. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BaseBrowseItem(
    modifier: Modifier = Modifier,
    onClickItem: () -> Unit = {},
    onLongClickItem: () -> Unit = {},
    icon: @Composable RowScope.() -> Unit = baseBrowseItemLambda,
    action: @Composable RowScope.() -> Unit = baseBrowseItemLambda,
    content: @Composable RowScope.() -> Unit = baseBrowseItemLambda,
) {
    // combinedClickable comes before padding, so the padded margin also takes taps and long
    // presses.
    Row(
        modifier = modifier
            .combinedClickable(onClick = onClickItem, onLongClick = onLongClickItem)
            .padding(horizontal = MaterialTheme.padding.medium, vertical = MaterialTheme.padding.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Slots are drawn in this order, so the action always ends the row, after the content.
        icon()
        content()
        action()
    }
}
