/*
 * Stores the clamped selected tab index in shared Compose int state.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.runtime.MutableIntState

private fun setPrevSelectedIndex(coercedSelected: Int, prevSelectedIndex: MutableIntState) {
    prevSelectedIndex.intValue = coercedSelected
}
