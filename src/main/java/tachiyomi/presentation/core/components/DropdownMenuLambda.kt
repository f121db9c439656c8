/*
 * Builds the body of an exposed dropdown box from an option array, a selected index and a function
 * that turns an option into its label. The field shows the label of the option at index, or an
 * empty string when the index is out of range or that option is null. The shared expanded state
 * drives the trailing icon and the menu, and both dismissal and item clicks set it to false. A
 * click plays a tap haptic, passes the option to onSelect, then closes the menu. The selection is
 * not kept here, so the caller must update index from onSelect.
 */
package tachiyomi.presentation.core.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.presentation.core.util.AppHaptics

/**
 * Content of an exposed dropdown: a read-only field showing the selected option
 * and the menu listing all options.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun itemDropdownContent(
    finding: Array<Any?>,
    index: Int,
    registry: (Any?) -> String,
    label: String,
    expanded: MutableState<Boolean>,
    haptics: AppHaptics,
    onSelect: (Any?) -> Unit,
): @Composable ExposedDropdownMenuBoxScope.() -> Unit = {
    val elementModifier = Modifier
        .menuAnchor(MenuAnchorType.PrimaryNotEditable)
        .fillMaxWidth()
        .padding(horizontal = 24.dp, vertical = 10.dp)
    val selected = finding.getOrNull(index)?.let { option -> registry(option) } ?: ""
    val colors = ExposedDropdownMenuDefaults.textFieldColors()
    OutlinedTextField(
        value = selected,
        onValueChange = {},
        modifier = elementModifier,
        readOnly = true,
        label = { Text(text = label) },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
        singleLine = true,
        colors = colors,
    )
    ExposedDropdownMenu(
        expanded = expanded.value,
        onDismissRequest = { expanded.value = false },
        modifier = Modifier.exposedDropdownSize(matchAnchorWidth = true),
    ) {
        // Every entry gets a menu item, null ones included, so registry must handle null here even
        // though the field skips it. For example, finding = [a, null] with index 1 shows an empty
        // field and lists registry(a) and registry(null).
        finding.forEach { option ->
            DropdownMenuItem(
                text = { Text(text = registry(option)) },
                onClick = {
                    haptics.tap()
                    onSelect(option)
                    expanded.value = false
                },
            )
        }
    }
}
