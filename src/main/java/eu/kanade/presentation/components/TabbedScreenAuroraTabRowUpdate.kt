/*
 * Composable function object that renders an AuroraTabRow with the tabs, selection, callback,
 * scroll mode and divider flag it was built with. This lets the row be passed wherever a plain
 * composable lambda is expected.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.ImmutableList

internal class TabbedScreenAuroraTabRowUpdate(
    private val tabs: ImmutableList<TabContent>,
    private val selectedIndex: Int,
    private val onTabSelected: (Int) -> Unit,
    private val isScrollable: Boolean,
    private val showDivider: Boolean,
) : @Composable () -> Unit {
    
    @Composable
    override fun invoke() {
        AuroraTabRow(
            tabs = tabs,
            selectedIndex = selectedIndex,
            onTabSelected = onTabSelected,
            isScrollable = isScrollable,
            showDivider = showDivider,
        )
    }
}
