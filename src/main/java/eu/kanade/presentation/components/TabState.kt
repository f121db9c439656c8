/*
 * Bundles immutable tab labels, the selected index and a callback taking an index.
 */
package eu.kanade.presentation.components

import kotlinx.collections.immutable.ImmutableList

data class TabState(
    val tabs: ImmutableList<String>,
    val selectedIndex: Int,
    val onTabSelected: (Int) -> Unit,
)
