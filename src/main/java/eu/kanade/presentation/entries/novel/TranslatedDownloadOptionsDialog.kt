/*
 * Shows an alert dialog about download options for a translated chapter, with a title, a message
 * and two buttons. The caller supplies every action, so the dialog holds no state of its own.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tadami.aurora.R

@Composable
internal fun TranslatedDownloadOptionsDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    onDismissButton: () -> Unit,
) {
    // Confirm runs only onConfirm, so the caller must close the dialog itself. The dismiss button
    // runs onDismissButton first and then onDismissRequest, so it also closes the dialog, the same
    // way tapping outside it does.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(text = stringResource(R.string.ext_install))
            }
        },
        title = { Text(text = stringResource(R.string.download_options)) },
        text = { Text(text = stringResource(R.string.txt_install_reencoding_dialog_message)) },
        dismissButton = {
            TextButton(
                onClick = {
                    onDismissButton()
                    onDismissRequest()
                },
            ) {
                Text(text = stringResource(R.string.ext_drop))
            }
        },
    )
}
