/*
 * Shows the post-update changelog as an alert dialog: the version, an optional release date and
 * the notes in a capped scrolling area. OK closes the dialog, and a second button opens the
 * release page.
 */
package eu.kanade.presentation.more

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * After an upgrade: what's new in [version] (released [releaseDate]), its [changelogInfo], the
 * release page and dismiss.
 */
@Composable
fun UpdatedChangelogScreen(
    version: String,
    releaseDate: String,
    changelogInfo: String,
    onOpenRelease: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // The text column is capped at 400dp and scrolls, so a long changelog scrolls inside the
    // dialog instead of growing past the screen. The open-release button only calls onOpenRelease;
    // the dialog stays until OK, back or an outside tap calls onDismissRequest.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(stringResource(MR.strings.whats_new)) },
        text = {
            Column(
                modifier = Modifier.heightIn(max = 400.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(text = version, style = MaterialTheme.typography.titleMedium)
                // A blank release date leaves its line out rather than showing an empty gap.
                if (releaseDate.isNotBlank()) Text(text = releaseDate, style = MaterialTheme.typography.bodySmall)
                // Blank notes fall back to the changelog-unavailable string.
                Text(changelogInfo.ifBlank { stringResource(MR.strings.update_check_changelog_unavailable) })
            }
        },
        confirmButton = {
            TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_ok)) }
        },
        dismissButton = {
            TextButton(onClick = onOpenRelease) { Text(stringResource(MR.strings.update_check_open)) }
        },
    )
}
