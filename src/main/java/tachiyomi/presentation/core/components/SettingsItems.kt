/*
 * Small settings rows that share one layout: a full-width row with common padding, clickable
 * across its whole width where it takes a tap, holding a control and a label. Each callback only
 * reports a tap or a new value. The caller owns the state and passes it back in, so a control
 * changes only when the caller recomposes it with a new value.
 */
package tachiyomi.presentation.core.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.CheckBoxOutlineBlank
import androidx.compose.material.icons.filled.DisabledByDefault
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.core.common.preference.TriState
import tachiyomi.presentation.core.util.LocalAppHaptics

/**
 * Shared by every item so headings, rows and fields line up, with 24dp at the sides and 8dp above
 * and below.
 */
private val itemModifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp)

@Composable
fun HeadingItem(text: String) {
    Text(text = text, style = MaterialTheme.typography.titleSmall, modifier = itemModifier)
}

@Composable
fun CheckboxItem(label: String, checked: Boolean, onClick: () -> Unit) {
    // clickable comes before itemModifier's padding, so the padded area is part of the touch
    // target too.
    Row(Modifier.clickable(onClick = onClick).then(itemModifier), verticalAlignment = Alignment.CenterVertically) {
        // A null onCheckedChange gives the checkbox no handler of its own, so taps reach the Row's
        // clickable and the box and label act as one target.
        Checkbox(checked = checked, onCheckedChange = null)
        Text(label, modifier = Modifier.padding(start = 16.dp))
    }
}

/** A box that cycles off, include, exclude on each tap. */
@Composable
fun TriStateItem(label: String, state: TriState, onClick: () -> Unit) {
    Row(Modifier.clickable(onClick = onClick).then(itemModifier), verticalAlignment = Alignment.CenterVertically) {
        // The icon is chosen from the state on each composition, and moving to the next state is
        // left to onClick's caller. The content description is the enum constant's name, for
        // example ENABLED_IS.
        Icon(
            imageVector = when (state) {
                TriState.DISABLED -> Icons.Filled.CheckBoxOutlineBlank
                TriState.ENABLED_IS -> Icons.Filled.CheckBox
                TriState.ENABLED_NOT -> Icons.Filled.DisabledByDefault
            },
            contentDescription = state.name,
        )
        Text(label, modifier = Modifier.padding(start = 16.dp))
    }
}

@Composable
fun TextItem(label: String, value: String, onChange: (String) -> Unit) {
    // Every edit goes straight to onChange, so the caller must feed the new value back in as
    // value, or the typed text will not appear.
    OutlinedTextField(value = value, onValueChange = onChange, label = { Text(label) }, singleLine = true, modifier = itemModifier)
}

/** The chosen option in a read-only field; a tap opens the others in a menu (the first commit's itemDropdownContent). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectItem(label: String, options: Array<out Any?>, selectedIndex: Int, onSelect: (Int) -> Unit) {
    // Remembered so the menu's open state survives recomposition; the menu starts closed.
    val expanded = remember { mutableStateOf(false) }
    // The unchecked cast hands the same array to itemDropdownContent as Array<Any?>, and each
    // option is labelled by its toString().
    @Suppress("UNCHECKED_CAST")
    val content = itemDropdownContent(options as Array<Any?>, selectedIndex, { it.toString() }, label, expanded, LocalAppHaptics.current) {
        // The picked option is turned back into an index with indexOf, which returns the first
        // equal element. With duplicate options, the first one's index is reported.
        onSelect(options.indexOf(it))
    }
    // expanded is written by the box's own expand changes, so tapping the field toggles the menu.
    ExposedDropdownMenuBox(expanded = expanded.value, onExpandedChange = { expanded.value = it }) { content() }
}

/** A sort column: an arrow for the chosen one ([sortDescending] non-null), none for the others. */
@Composable
fun SortItem(label: String, sortDescending: Boolean?, onClick: () -> Unit) {
    Row(Modifier.clickable(onClick = onClick).then(itemModifier), verticalAlignment = Alignment.CenterVertically) {
        // The fixed 24dp box keeps room for the arrow even when none is drawn, so the labels of
        // sorted and unsorted rows line up.
        Box(Modifier.size(24.dp)) {
            if (sortDescending != null) {
                // true shows a down arrow and false an up arrow.
                Icon(
                    imageVector = if (sortDescending) Icons.Filled.ArrowDownward else Icons.Filled.ArrowUpward,
                    contentDescription = null,
                )
            }
        }
        Text(label, modifier = Modifier.padding(start = 16.dp))
    }
}
