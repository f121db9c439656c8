/*
 * Lays out a full-width row with a title and summary on the left and a switch at the end; tapping
 * anywhere on the row flips the value.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** A switch row of the AI translator: [title] and [summary] beside a switch; the whole row toggles. */
@Composable
fun AiTranslatorToggleRow(title: String, summary: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // toggleable on the whole row reports !checked to onCheckedChange. checked comes from the
    // caller, so the row changes only after the caller updates it.
    Row(
        modifier = Modifier.fillMaxWidth().toggleable(value = checked, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f lets the text take the remaining width and keeps the switch at the end.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyMedium)
            Text(summary, style = MaterialTheme.typography.bodySmall)
        }
        // onCheckedChange is null, so the switch takes no clicks itself and the row's toggleable
        // handles every tap.
        Switch(checked = checked, onCheckedChange = null)
    }
}
