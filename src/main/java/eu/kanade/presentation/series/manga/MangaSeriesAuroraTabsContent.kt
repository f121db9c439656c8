/*
 * Emits one Tab per string in items, in list order, using the list position as the tab index. A
 * tab shows as selected when selectedTab holds its index, a click writes that index through the
 * select action, and the label content reads the same state.
 */
package eu.kanade.presentation.series.manga

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

import eu.kanade.presentation.theme.AuroraColors

class MangaSeriesAuroraTabsContent(
    private val items: List<String>,
    private val selectedTab: MutableIntState,
    private val colors: AuroraColors,
) {

    @Composable
    operator fun invoke() {
        items.forEachIndexed { index, item ->
            Tab(
                selected = selectedTab.intValue == index,
                onClick = remember(index) { MangaSeriesAuroraSelectTabAction(index, selectedTab) },
                text = {
                    MangaSeriesAuroraTabLabelContent(item, index, colors, selectedTab).invoke()
                },
            )
        }
    }
}
