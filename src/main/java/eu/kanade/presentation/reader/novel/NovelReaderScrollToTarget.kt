/*
 * Moves the list straight to the target item index, without animation.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyListState

private suspend fun LazyListState.scrollToTarget(target: Int) {
    scrollToItem(target)
}
