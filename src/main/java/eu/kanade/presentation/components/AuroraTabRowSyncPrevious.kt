/*
 * Copies the current selected index into the shared previous-index state.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableIntState

internal fun auroraTabRowSyncPrevious(
    selectedIndex: Int,
    prevSelectedIndex: MutableIntState,
) {
    prevSelectedIndex.intValue = selectedIndex
}
