/*
 * Draws the download screen's notice strips. The two public banners each pick an icon and a text
 * and hand them to one private layout, so every notice has the same shape, color and spacing.
 */
package eu.kanade.presentation.download

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BatteryAlert
import androidx.compose.material.icons.outlined.WifiOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/** Why downloads can't start now (no network, Wi-Fi only). */
@Composable
fun DownloadNetworkBanner(message: String, modifier: Modifier = Modifier) {
    // The text comes from the caller, so this one banner serves whichever network reason applies.
    DownloadBanner(Icons.Outlined.WifiOff, message, modifier)
}

/** Shown while downloads are queued: the system may hold them back to save power. */
@Composable
fun DownloadPowerPolicyBanner(modifier: Modifier = Modifier) {
    // The text here is fixed and read from the string resources; only the modifier varies.
    DownloadBanner(Icons.Outlined.BatteryAlert, stringResource(AYMR.strings.download_power_policy_hint), modifier)
}

/**
 * The shared layout is a full-width card in the secondary container color, holding a 20 dp icon
 * and small body text. The icon has no content description because the text beside it carries the
 * meaning.
 */
@Composable
private fun DownloadBanner(icon: ImageVector, text: String, modifier: Modifier) {
    Surface(modifier = modifier.fillMaxWidth(), shape = MaterialTheme.shapes.medium, color = MaterialTheme.colorScheme.secondaryContainer) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp))
            Text(text, modifier = Modifier.padding(start = 8.dp), style = MaterialTheme.typography.bodySmall)
        }
    }
}
