/*
 * Tab click handler that selects its tab by writing its index into the shared selectedTab.
 */
package eu.kanade.presentation.series.manga

import androidx.compose.runtime.MutableIntState

class MangaSeriesAuroraSelectTabAction(
    private val index: Int,
    private val selectedTab: MutableIntState
) : () -> Unit {

    override fun invoke() {
        selectedTab.intValue = index
    }
}
