/*
 * Draws one menu row inside a Column, with an accent-tinted icon and title at the start and a
 * switch at the end. The title style comes from auroraPrimaryMenuTitleTextStyle, applied to
 * bodyLarge with the destructive flag. The checked value is only passed down, so the row shows the
 * state it is given.
 */
package eu.kanade.presentation.more

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraColors

/** Menu row with icon and title on the start side and a read-only switch on the end side. */
@Composable
fun ColumnScope.MoreScreenAuroraMenuRow(
    colors: AuroraColors,
    icon: ImageVector,
    title: String,
    destructive: Boolean,
    checked: Boolean,
) {
    // SpaceBetween across the full width pushes the icon-and-title group to the start edge and the
    // switch to the end edge.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Putting icon and title in their own Row makes them one child, so SpaceBetween spaces
        // this group only against the switch.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, Modifier.size(24.dp), tint = colors.accent)
            Spacer(Modifier.width(16.dp))
            Text(
                text = title,
                color = colors.textPrimary,
                style = auroraPrimaryMenuTitleTextStyle(
                    MaterialTheme.typography.bodyLarge,
                    destructive,
                ),
            )
        }
        // In this scope, Material3 components are not padded up to the minimum touch target, so
        // the switch does not make the row taller.
        CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 0.dp) {
            MoreScreenAuroraSwitch(checked = checked, colors = colors)
        }
    }
}
