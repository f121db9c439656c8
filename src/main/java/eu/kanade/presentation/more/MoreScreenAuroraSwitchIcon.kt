/*
 * Small Aurora-themed status indicators: a switch, a check-or-lock icon and a filter icon. Each
 * one only shows the boolean it receives and handles no clicks itself.
 */
package eu.kanade.presentation.more

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraColors

/** Read-only switch tinted with the Aurora accent. */
@Composable
internal fun MoreScreenAuroraSwitch(checked: Boolean, colors: AuroraColors) {
    val switchColors = resolveAuroraMoreSwitchColors(colors, colors.accent)
    // A null onCheckedChange leaves the Switch display-only, so taps on it do nothing.
    Switch(checked = checked, onCheckedChange = null, colors = switchColors)
}

/** Green check when [on], otherwise a lock in the secondary text colour. */
@Composable
internal fun MoreScreenAuroraLockIcon(on: Boolean, colors: AuroraColors) {
    val icon = if (on) Icons.Filled.Check else Icons.Filled.Lock
    // The on tint is a fixed colour rather than one taken from colors, so it stays the same
    // whatever the Aurora theme.
    val tint = if (on) Color(0xFF4CAF50) else colors.textSecondary
    Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = tint)
}

/**
 * Filter icon with the accent tint when checked and the secondary text tint otherwise; it keeps
 * the default Icon size.
 */
@Composable
internal fun MoreScreenAuroraSwitchIcon(checked: Boolean, colors: AuroraColors) {
    Icon(
        imageVector = Icons.Filled.FilterList,
        contentDescription = null,
        tint = if (checked) colors.accent else colors.textSecondary,
    )
}
