/*
 * Smoothly scrolls a lazy list so that the item at the given index comes into view.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.lazy.LazyListState

private suspend fun animateToSelectedIndex(
    state: LazyListState,
    index: Int,
) {
    state.animateScrollToItem(index)
}
