/*
 * Two stateless Compose dialogs for the extensions tab. The first lists newer listings of an
 * installed extension from other stores as buttons, and each button hands its listing to
 * onReinstall. The second confirms removing an extension. What a choice does is left entirely to
 * the callbacks.
 */
package eu.kanade.tachiyomi.ui.browse.anime.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Update
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.padding
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Offers newer versions from other stores to reinstall [extension] from; each option's button
 * starts its own reinstall. With no option (a regular update exists, or none is newer) it says so.
 */
@Composable
fun AnimeExtensionReinstallDialog(
    extension: AnimeExtension.Installed,
    options: List<AnimeExtension.Available>,
    onReinstall: (AnimeExtension.Available) -> Unit,
    onDismiss: () -> Unit,
) {
    // confirmButton is empty, so the only actions are the per-option buttons and Cancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_cancel)) } },
        icon = { Icon(imageVector = Icons.Outlined.Update, contentDescription = null) },
        title = { Text(stringResource(MR.strings.ext_update)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(MaterialTheme.padding.medium)) {
                Text(
                    text = stringResource(MR.strings.ext_repo_update_dialog_message, extension.name),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                HorizontalDivider()
                // With no options the dialog shows an error-colored message in place of buttons.
                if (options.isEmpty()) {
                    Text(
                        text = stringResource(MR.strings.ext_repo_update_empty),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                } else {
                    options.forEach { option ->
                        val repoName = option.repoName.ifBlank {
                            option.repoUrl.substringAfter("://", option.repoUrl).substringBefore('/')
                        }
                        // The button does not dismiss the dialog itself; closing it is up to
                        // onReinstall or onDismiss.
                        Button(onClick = { onReinstall(option) }, modifier = Modifier.fillMaxWidth()) {
                            // AnimeExtensionsTabRepoUpdateText is given the repo name, and what it
                            // returns is called with the button's row scope.
                            AnimeExtensionsTabRepoUpdateText(repoName)(this)
                        }
                    }
                }
            }
        },
    )
}

/** Confirmation before removing an anime extension; confirming also closes it. */
@Composable
fun AnimeExtensionUninstallConfirmation(
    extName: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The confirm button calls onConfirm before onDismiss, so the removal is requested before the
    // dialog closes.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(); onDismiss() }) { Text(stringResource(MR.strings.ext_remove)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_cancel)) } },
        title = { Text(stringResource(MR.strings.ext_confirm_remove)) },
        text = { Text(stringResource(MR.strings.remove_private_extension_message, extName)) },
    )
}
