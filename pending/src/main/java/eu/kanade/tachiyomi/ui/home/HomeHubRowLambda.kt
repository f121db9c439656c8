/*
 * Stores the arguments for one home hub row so the row can be built once and then drawn by calling
 * the composable invoke inside a composition.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.Composable
import eu.kanade.domain.ui.model.HomeHubRecentCardMode

/**
 * Shows a row of recent entries.
 * [variant]: 0 = history row, anything else = recommendations grid.
 */
class HomeHubRowLambda(
    val items: List<HomeHubEntry>,
    val cardMode: HomeHubRecentCardMode,
    val section: HomeHubSection,
    val onEntryClick: Function1<Long, Unit>,
    val onMoreClick: Function0<Unit>,
    val variant: Int,
) {
    @Composable
    operator fun invoke() {
        // Only the exact value 0 picks the history row; any other value picks the grid, and both
        // branches get the same five arguments.
        when (variant) {
            0 -> HistoryRow(items, cardMode, section, onEntryClick, onMoreClick)
            else -> RecommendationsGrid(items, cardMode, section, onEntryClick, onMoreClick)
        }
    }
}
