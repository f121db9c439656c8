/*
 * Shows a modal confirm/cancel dialog with a caller-supplied title and body. Confirming runs
 * onConfirm and then onDismissRequest, so the caller only has to hide the dialog in one callback.
 */
package eu.kanade.presentation.entries.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

@Composable
fun AuthRequiredDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    text: String,
    title: String,
    confirmEnabled: Boolean,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = {
                    onConfirm()
                    onDismissRequest()
                },
                enabled = confirmEnabled,
            ) {
                Text(text = stringResource(MR.strings.action_ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
                Text(text = stringResource(MR.strings.action_cancel))
            }
        },
        title = { Text(text = title) },
        text = { Text(text = text) },
    )
}
