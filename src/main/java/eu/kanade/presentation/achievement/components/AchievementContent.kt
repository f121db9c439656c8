/*
 * Draws the placeholder for an achievement tab that has nothing to list: a trophy outline above
 * the no-entries text, both in the secondary text colour.
 */
package eu.kanade.presentation.achievement.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraTheme
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** Shown for a tab with no achievements. */
@Composable
fun AuroraEmptyState(modifier: Modifier) {
    val colors = AuroraTheme.colors
    // spacedBy with CenterVertically puts 12 dp between icon and text and centres the pair within
    // whatever height the caller's modifier gives.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is decoration and the text below carries the message, so it has no content
        // description.
        Icon(Icons.Outlined.EmojiEvents, contentDescription = null, tint = colors.textSecondary, modifier = Modifier.size(48.dp))
        Text(
            text = stringResource(MR.strings.information_no_entries_found),
            color = colors.textSecondary,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
