/*
 * Draws one tab label, in the primary color when selectedTab holds this label's index and in the
 * secondary color otherwise. Reading intValue makes the label redraw when the selection changes.
 */
package eu.kanade.presentation.series.manga

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

import eu.kanade.presentation.theme.AuroraColors

class MangaSeriesAuroraTabLabelContent(
    private val label: String,
    private val index: Int,
    private val colors: AuroraColors,
    private val selectedTab: MutableIntState
) {

    @Composable
    operator fun invoke() {
        Text(
            text = label,
            color = if (selectedTab.intValue == index) colors.textPrimary else colors.textSecondary
        )
    }
}
