/*
 * Draws the secondary tab-row indicator line under the tab at selectedTab, in the primary text
 * color. tabIndicatorOffset is available only inside TabIndicatorScope, hence the with(scope), and
 * matchContentSize = false spans the whole tab width.
 */
package eu.kanade.presentation.series.manga

import androidx.compose.material3.TabIndicatorScope
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier

import eu.kanade.presentation.theme.AuroraColors

class MangaSeriesAuroraSecondaryIndicatorContent(
    private val colors: AuroraColors,
    private val selectedTab: MutableIntState
) {

    @Composable
    operator fun invoke(scope: TabIndicatorScope) {
        with(scope) {
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(selectedTab.intValue, matchContentSize = false),
                color = colors.textPrimary
            )
        }
    }
}
