/*
 * Holds the inputs of one of two composable bodies and draws the chosen one when invoked with its
 * scope. Built from values, index, label, open state and a selection callback, it draws a
 * read-only dropdown inside an ExposedDropdownMenuBox. Built from an index and four click
 * callbacks, it draws a full-width surface whose content comes from a lambda given those five
 * values. Each public constructor fills only the fields its branch reads and leaves the rest null.
 */
package tachiyomi.presentation.core.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.material3.`AlertDialogKt$$ExternalSyntheticLambda3`
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * classId chooses the branch in invoke. Only the public constructors set it, which keeps every
 * nullable field that a branch reads non-null for that branch.
 */
class SettingsItemsKtExternalSyntheticLambda7 private constructor(
    private val classId: Int,
    private val index: Int,
    private val values: Array<out Any?>?,
    private val label: String?,
    private val state: MutableState<Boolean>?,
    private val onSelect: ((Int) -> Unit)?,
    private val onClick1: (() -> Unit)?,
    private val onClick2: (() -> Unit)?,
    private val onClick3: (() -> Unit)?,
    private val onClick4: (() -> Unit)?,
) {

    constructor(
        values: Array<out Any?>,
        index: Int,
        label: String,
        state: MutableState<Boolean>,
        onSelect: (Int) -> Unit,
    ) : this(0, index, values, label, state, onSelect, null, null, null, null)

    constructor(
        index: Int,
        onClick1: () -> Unit,
        onClick2: () -> Unit,
        onClick3: () -> Unit,
        onClick4: () -> Unit,
    ) : this(1, index, null, null, null, null, onClick1, onClick2, onClick3, onClick4)

    @Composable
    operator fun invoke(scope: Any) {
        when (classId) {
            0 -> {
                // These non-null assertions hold because only the first constructor yields classId
                // 0, and it sets all four of these fields.
                val values = values!!
                val label = label!!
                val state = state!!
                val onSelect = onSelect!!
                // scope must be the ExposedDropdownMenuBoxScope, since menuAnchor and
                // ExposedDropdownMenu come from it; any other object makes the cast throw.
                with(scope as ExposedDropdownMenuBoxScope) {
                    // Read-only field showing the selected entry, or nothing if the index is out of range
                    OutlinedTextField(
                        value = values.getOrNull(index)?.toString() ?: "",
                        onValueChange = {},
                        modifier = Modifier
                            .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp, vertical = 10.dp),
                        readOnly = true,
                        label = { Text(text = label) },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = state.value) },
                        singleLine = true,
                        colors = ExposedDropdownMenuDefaults.textFieldColors(),
                    )
                    // The menu is shown while state.value is true. Dismissing it only clears the
                    // flag, and this code never sets the flag to true, so opening the menu is left
                    // to the caller.
                    ExposedDropdownMenu(
                        expanded = state.value,
                        onDismissRequest = { state.value = false },
                        modifier = Modifier.exposedDropdownSize(matchTextFieldWidth = true),
                    ) {
                        // Each item reports its position rather than its value, then closes the
                        // menu. Choosing the second of [Low, High] calls onSelect(1), and if the
                        // caller then passes index 1, the field shows High.
                        values.forEachIndexed { i, value ->
                            DropdownMenuItem(
                                text = { Text(text = value.toString()) },
                                onClick = {
                                    onSelect(i)
                                    state.value = false
                                },
                            )
                        }
                    }
                }
            }
            else -> {
                // Full-width surface with square bottom corners
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = MaterialTheme.shapes.large.copy(
                        bottomEnd = ZeroCornerSize,
                        bottomStart = ZeroCornerSize,
                    ),
                    color = MaterialTheme.colorScheme.surfaceContainerHigh,
                    content = `AlertDialogKt$$ExternalSyntheticLambda3`(
                        index,
                        onClick1!!,
                        onClick2!!,
                        onClick3!!,
                        onClick4!!,
                    ) as @Composable () -> Unit,
                )
            }
        }
    }
}
