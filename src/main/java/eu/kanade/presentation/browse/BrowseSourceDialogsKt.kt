/*
 * Builds a confirmation dialog that shows the entry name as its body, with a Remove button and a
 * Cancel button whose labels and title come from shared lambdas.
 */
package eu.kanade.presentation.browse

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun RemoveEntryDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    sourceToDelete: String,
) {
    // Confirming calls onDismissRequest before onConfirm, so the dialog is closed first and then
    // the removal runs; Cancel and outside taps only dismiss.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = {
                    onDismissRequest()
                    onConfirm()
                },
                content = removeActionLabelLambda,
            )
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest, content = cancelActionLabelLambda)
        },
        title = removeEntryTitleLambda,
        text = {
            Text(text = sourceToDelete)
        },
    )
}
