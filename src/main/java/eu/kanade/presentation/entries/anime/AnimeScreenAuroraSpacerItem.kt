/*
 * Returns lazy-list item content that is only a Spacer of the given height, used to add vertical
 * gaps between list items.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal fun animeScreenAuroraSpacerItem(
    height: Dp,
): @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(height))
}
