/*
 * Provides two confirmation dialogs used by the manga extensions tab.
 * MangaExtensionReinstallDialog lists newer versions from other repos as one full-width button
 * each and reports a choice through onSelect, with Cancel as the only dismiss action.
 * MangaExtensionUninstallConfirmation asks before removing a private extension and runs the
 * caller's confirm action before its dismiss action.
 */
package eu.kanade.tachiyomi.ui.browse.manga.extension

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
import eu.kanade.tachiyomi.extension.manga.model.MangaExtension
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.padding
import tachiyomi.presentation.core.i18n.stringResource

@Composable
fun MangaExtensionReinstallDialog(
    installed: MangaExtension.Installed,
    options: List<MangaExtension.Available>,
    onSelect: (MangaExtension.Available) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // The confirm slot is left empty because each option button acts as its own confirm;
    // cancelling or tapping outside calls onDismissRequest.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
                Text(text = stringResource(MR.strings.action_cancel))
            }
        },
        icon = { Icon(imageVector = Icons.Outlined.Update, contentDescription = null) },
        title = { Text(text = stringResource(MR.strings.ext_update)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(MaterialTheme.padding.medium)) {
                Text(
                    text = stringResource(MR.strings.ext_repo_update_dialog_message, installed.name),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                HorizontalDivider()
                // With no options, an error-colored message replaces the buttons so the dialog
                // never appears blank.
                if (options.isEmpty()) {
                    Text(
                        text = stringResource(MR.strings.ext_repo_update_empty),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                } else {
                    options.forEach { available ->
                        // Without a repo name, show the host part of the repo URL
                        val repoName = available.repoName.ifBlank {
                            available.repoUrl.substringAfter("://", available.repoUrl).substringBefore('/')
                        }
                        // Tapping only calls onSelect; closing the dialog is left to the caller.
                        Button(
                            onClick = { onSelect(available) },
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Text(text = stringResource(MR.strings.ext_repo_update_action, repoName))
                        }
                    }
                }
            }
        },
    )
}

@Composable
fun MangaExtensionUninstallConfirmation(
    extensionName: String,
    onClickConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Confirm runs onClickConfirm first and onDismissRequest second, so the caller's action
    // executes before whatever state change closes the dialog.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = {
                    onClickConfirm()
                    onDismissRequest()
                },
            ) {
                Text(text = stringResource(MR.strings.ext_remove))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
                Text(text = stringResource(MR.strings.action_cancel))
            }
        },
        title = { Text(text = stringResource(MR.strings.ext_confirm_remove)) },
        text = { Text(text = stringResource(MR.strings.remove_private_extension_message, extensionName)) },
    )
}
