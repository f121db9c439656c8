/*
 * Draws a checkbox and its label in one row of at least 48 dp, and that whole row is the single
 * toggle target.
 */
package tachiyomi.presentation.core.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/** A checkbox with its [label]; the whole row toggles it unless it is not [enabled]. */
@Composable
fun LabeledCheckbox(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // toggleable with Role.Checkbox gives the row the click and checkbox semantics. When enabled
    // is false, the row ignores taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .toggleable(value = checked, enabled = enabled, role = Role.Checkbox, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onCheckedChange is null, so the box takes no clicks of its own and the row's toggle is
        // the only handler. enabled still greys it out.
        Checkbox(checked = checked, onCheckedChange = null, enabled = enabled)
        Text(text = label)
    }
}
