/*
 * Shows a modal dialog for picking one category from a supplied list and toggling one extra
 * boolean flag. The radio rows and the checkbox row change only local state. The caller hears
 * nothing until OK, which passes the chosen id and the flag to onConfirm and then closes the
 * dialog through onDismissRequest.
 */
package eu.kanade.presentation.series.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

@Composable
fun SeriesCategoryDialog(
    list: ArrayList<SeriesCategoryOption>,
    selectedId: Long,
    onDismissRequest: () -> Unit,
    onConfirm: (Long, Boolean) -> Unit,
) {
    // Re-seeded whenever the initially selected id changes
    var selected by remember(selectedId) { mutableLongStateOf(selectedId) }
    // Unlike selected, this flag is not keyed on selectedId, so it keeps its value when the
    // initial id changes and starts false on first composition.
    var showDialog by remember { mutableStateOf(false) }

    // Cancel and outside dismissal call only onDismissRequest, so any changes to selected and
    // showDialog are dropped.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = {
                    onConfirm(selected, showDialog)
                    onDismissRequest()
                },
            ) {
                Text(text = "OK")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
                Text(text = "Cancel")
            }
        },
        title = {
            Text(text = "Category")
        },
        text = {
            Column {
                // If selectedId matches no option id, no radio button is checked, and OK still
                // reports that unmatched id; an empty list leaves only the checkbox row.
                list.forEach { option ->
                    Row(
                        modifier = Modifier.clickable { selected = option.id },
                    ) {
                        RadioButton(
                            selected = selected == option.id,
                            onClick = { selected = option.id },
                        )
                        Text(text = option.name)
                    }
                }
                // Tapping the row flips the flag, while the checkbox sets it directly; both write
                // the same state.
                Row(
                    modifier = Modifier.clickable { showDialog = !showDialog },
                ) {
                    Checkbox(
                        checked = showDialog,
                        onCheckedChange = { showDialog = it },
                    )
                }
            }
        },
    )
}
