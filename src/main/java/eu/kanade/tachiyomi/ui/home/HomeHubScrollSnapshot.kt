/*
 * Holds a scroll position as an item index and offset, both defaulting to zero.
 */
package eu.kanade.tachiyomi.ui.home

data class HomeHubScrollSnapshot(
    val index: Int = 0,
    val offset: Int = 0,
)
