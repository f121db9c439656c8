/*
 * Wraps a fixed set of poster arguments in an object that is itself a composable lambda, so
 * calling it renders TreasuryThemePoster with exactly the values captured at construction.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.LayoutCoordinates

private class TreasuryThemePosterContent(
    private val spec: TreasuryExclusiveThemeSpec,
    private val index: Int,
    private val isSelected: Boolean,
    private val isEnabled: Boolean,
    private val title: String,
    private val isLocked: Boolean,
    private val coordinates: LayoutCoordinates?,
    private val onClick: () -> Unit,
) : @Composable () -> Unit {
    /**
     * Each field is passed by name and unchanged, including a null coordinates value.
     */
    @Composable
    override fun invoke() {
        TreasuryThemePoster(
            spec = spec,
            index = index,
            isSelected = isSelected,
            isEnabled = isEnabled,
            title = title,
            isLocked = isLocked,
            coordinates = coordinates,
            onClick = onClick,
        )
    }
}
