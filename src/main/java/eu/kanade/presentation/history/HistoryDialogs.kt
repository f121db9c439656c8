/*
 * Two confirmation dialogs for removing reading history: one for a single entry, with an opt-in to
 * widen the removal, and one for wiping everything. Neither keeps state beyond the open dialog,
 * and both report the user's choice only through callbacks. On confirm each calls onDelete first
 * and onDismissRequest second, so the caller learns what to delete before it hides the dialog.
 * Cancel, back and outside taps go to onDismissRequest alone, with no delete.
 */
package eu.kanade.presentation.history

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Asks before removing one history entry; the checkbox widens it to every entry of the same title.
 * [onDelete] gets whether everything was chosen.
 */
@Composable
fun HistoryDeleteDialog(
    onDismissRequest: () -> Unit,
    onDelete: (Boolean) -> Unit,
    isManga: Boolean,
) {
    // Held only while the dialog is in composition, so every new opening starts unchecked; the
    // value is read once, when Remove is pressed.
    var removeEverything by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(stringResource(MR.strings.action_remove)) },
        text = {
            Column {
                Text(stringResource(MR.strings.dialog_with_checkbox_remove_description))
                // Centring keeps the checkbox level with its one-line label.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The checkbox reports its new value, so ticking sets true and unticking sets
                    // false; nothing is deleted until the confirm button.
                    Checkbox(checked = removeEverything, onCheckedChange = { removeEverything = it })
                    // The same wording serves chapters ([isManga]) and episodes.
                    Text(stringResource(MR.strings.dialog_with_checkbox_reset))
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                onDelete(removeEverything)
                onDismissRequest()
            }) { Text(stringResource(MR.strings.action_remove)) }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) }
        },
    )
}

/** Asks before clearing the whole history. */
@Composable
fun HistoryDeleteAllDialog(
    onDismissRequest: () -> Unit,
    onDelete: () -> Unit,
) {
    // Unlike the single-entry dialog there is no choice to pass, so onDelete takes no argument.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(stringResource(MR.strings.action_remove_everything)) },
        text = { Text(stringResource(MR.strings.clear_history_confirmation)) },
        confirmButton = {
            TextButton(onClick = {
                onDelete()
                onDismissRequest()
            }) { Text(stringResource(MR.strings.action_ok)) }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) }
        },
    )
}
