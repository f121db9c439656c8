/*
 * Shows an entry's categories as a checklist in an alert dialog and reports the result as two
 * lists of ids. The dialog edits its own copy of the states, and ticks change only that copy.
 * Nothing reaches the caller until OK is pressed, and OK then always dismisses.
 */
package eu.kanade.presentation.category.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import tachiyomi.core.common.preference.CheckboxState
import tachiyomi.domain.category.model.Category
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** Picks the categories of an entry; without categories it offers to create some. */
@Composable
fun ChangeCategoryDialog(
    initialSelection: List<CheckboxState<Category>>,
    onDismissRequest: () -> Unit,
    onEditCategories: () -> Unit,
    onConfirm: (List<Long>, List<Long>) -> Unit,
) {
    // remember has no key, so a new initialSelection passed while the dialog stays open does not
    // reset the copy. Each state is put into a snapshot list, so replacing an element recomposes
    // its row.
    val selection = remember { mutableStateListOf(*initialSelection.toTypedArray()) }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = {
                if (initialSelection.isEmpty()) {
                    // With no categories at all, OK opens the category editor instead of
                    // confirming.
                    onEditCategories()
                } else {
                    // Every state that is not Checked goes to exclude, whatever its kind. For
                    // example, Checked(A) and unchecked(B) give include [A.id] and exclude [B.id].
                    val include = selection.filter { it is CheckboxState.State.Checked }.map { it.value.id }
                    val exclude = selection.filter { it !is CheckboxState.State.Checked }.map { it.value.id }
                    onConfirm(include, exclude)
                }
                onDismissRequest()
            }) { Text(stringResource(MR.strings.action_ok)) }
        },
        dismissButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) } },
        title = { Text(stringResource(MR.strings.action_edit_categories)) },
        text = {
            Column {
                selection.forEachIndexed { index, state ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            checked = state is CheckboxState.State.Checked,
                            onCheckedChange = { selection[index] = state.next() },
                        )
                        Text(state.value.name)
                    }
                }
            }
        },
    )
}
