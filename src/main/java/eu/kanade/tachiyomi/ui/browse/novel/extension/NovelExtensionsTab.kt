/*
 * Defines the dialogs that the novel extensions tab draws over its main screen: uninstall
 * confirmation, installer diagnostics and the choice of repo to reinstall from. All three use one
 * private cancel button that only calls the dismiss callback it is given. None of these dialogs
 * keeps its own visibility flag. Each one closes only when the caller reacts to onDismiss, or to
 * onReinstall, by clearing the state that shows it.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.util.system.copyToClipboard
import tachiyomi.domain.extension.novel.model.NovelPlugin
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Runs only the given callback, so what cancelling does is decided entirely by the caller.
 */
@Composable
private fun NovelExtensionsTabDismissButton(onClick: () -> Unit) {
    Button(onClick = onClick) {
        Text(text = stringResource(MR.strings.action_cancel))
    }
}

/**
 * Tapping outside the dialog and tapping cancel both lead to onDismiss, and neither one uninstalls
 * anything.
 */
@Composable
internal fun NovelExtensionsTabUninstallDialog(
    model: NovelExtensionsScreenModel,
    installed: NovelPlugin.Installed,
    onDismiss: () -> Unit,
) {
    // On confirm, the uninstall is started first and onDismiss runs second, so the dialog closes
    // straight away instead of waiting for the uninstall to finish.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = stringResource(MR.strings.ext_uninstall_title)) },
        text = { Text(text = stringResource(MR.strings.ext_uninstall_message, installed.name)) },
        dismissButton = { NovelExtensionsTabDismissButton(onDismiss) },
        confirmButton = {
            TextButton(
                onClick = {
                    model.uninstallExtension(installed)
                    onDismiss()
                },
            ) {
                // This is the only action in the dialog that calls into the model.
                Text(text = stringResource(MR.strings.action_uninstall))
            }
        },
    )
}

/**
 * Shows the diagnostic text and offers to copy it to the clipboard.
 */
@Composable
internal fun NovelExtensionsTabDiagnosticDialog(context: Context, diagnosticString: String, onDismiss: () -> Unit) {
    // The copy button does not dismiss the dialog. Its clipboard label is looked up with the
    // context-based stringResource because onClick runs outside composition, where the composable
    // overload cannot be called.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = stringResource(MR.strings.ext_install_diagnostic_title)) },
        text = {
            Text(
                text = stringResource(MR.strings.ext_install_diagnostic_message, diagnosticString),
            )
        },
        confirmButton = {
            Button(
                onClick = {
                    context.copyToClipboard(
                        tachiyomi.core.common.i18n.stringResource(context, MR.strings.ext_install_diagnostic_copy_label),
                        diagnosticString,
                    )
                },
            ) {
                Text(text = stringResource(MR.strings.ext_install_diagnostic_copy))
            }
        },
        dismissButton = { NovelExtensionsTabDismissButton(onDismiss) },
    )
}

/**
 * Has no confirm action of its own. The only ways out are picking one of the option buttons, which
 * calls onReinstall, or dismissing the dialog.
 */
@Composable
fun NovelRepoReinstallDialog(
    installed: NovelPlugin.Installed,
    options: List<NovelPlugin.Available>,
    onReinstall: (NovelPlugin.Available) -> Unit,
    onDismiss: () -> Unit,
) {
    // confirmButton is left empty because each repo option is drawn as its own full-width button
    // inside the text slot.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { NovelExtensionsTabDismissButton(onDismiss) },
        icon = { Icon(imageVector = Icons.Outlined.Info, contentDescription = null) },
        title = { Text(text = stringResource(MR.strings.ext_repo_update_title)) },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Text(
                    text = stringResource(MR.strings.ext_repo_update_dialog_message, installed.name),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                HorizontalDivider()
                // When the list is empty, an error-coloured message replaces the buttons, so the
                // dialog then offers only cancel.
                if (options.isEmpty()) {
                    Text(
                        text = stringResource(MR.strings.ext_repo_update_empty),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.error,
                    )
                } else {
                    options.forEach { option ->
                        Button(
                            modifier = Modifier.fillMaxWidth(),
                            onClick = { onReinstall(option) },
                        ) {
                            // Without a repo name, show the host part of the repo URL
                            Text(text = option.repoName.ifBlank { option.repoUrl.substringAfter("://").substringBefore('/') })
                        }
                    }
                }
            }
        },
    )
}
