/*
 * Asks for a new series title in a dialog and keeps the edit in local state. OK passes it to
 * onRename and then closes through onDismiss; Cancel and outside taps report nothing.
 */
package eu.kanade.presentation.series.manga

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** The series' new title; OK is off while it is blank. */
@Composable
fun RenameSeriesDialog(
    currentTitle: String,
    onDismiss: () -> Unit,
    onRename: (String) -> Unit,
) {
    // Remember has no key, so the field starts at currentTitle and keeps the user's edits across
    // recompositions; a later currentTitle does not reset it.
    var title by remember { mutableStateOf(currentTitle) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(MR.strings.action_edit)) },
        text = { OutlinedTextField(value = title, onValueChange = { title = it }, singleLine = true, modifier = Modifier.testTag(RENAME_FIELD_TAG)) },
        confirmButton = {
            TextButton(onClick = { onRename(title); onDismiss() }, enabled = title.isNotBlank()) { Text(stringResource(MR.strings.action_ok)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_cancel)) } },
    )
}

/**
 * Lets tests find the text field by its tag.
 */
const val RENAME_FIELD_TAG = "series_rename_field"
