/*
 * Offers a stepper dialog for one integer. The working value lives in local state, and minus and
 * plus move it by step while clamping to the bounds. Only OK reports it through onChange before
 * closing; Cancel and outside dismissal discard it.
 */
package eu.kanade.tachiyomi.ui.player.controls.components.dialogs

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.tadami.aurora.R
import dev.icerock.moko.resources.StringResource
import tachiyomi.presentation.core.i18n.stringResource as localize

/** Picks a number from [minValue] to [maxValue] in [step]s, shown through [nameFormat]; OK hands it to [onChange]. */
@Composable
fun IntegerPickerDialog(
    defaultValue: Int,
    minValue: Int,
    maxValue: Int,
    step: Int,
    nameFormat: String,
    title: StringResource,
    onChange: (Int) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // The start value is clamped into range once; remember has no keys, so a later defaultValue
    // does not reset it while the dialog stays composed.
    val value = remember { mutableIntStateOf(defaultValue.coerceIn(minValue, maxValue)) }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(localize(title)) },
        text = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With minValue 0, maxValue 10 and step 3, pressing minus at 1 gives 0 and plus at
                // 9 gives 10, so clamping lets the value land exactly on either bound.
                TextButton(onClick = { value.intValue = (value.intValue - step).coerceAtLeast(minValue) }) { Text("−") }
                Text(nameFormat.format(value.intValue))
                TextButton(onClick = { value.intValue = (value.intValue + step).coerceAtMost(maxValue) }) { Text("+") }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                onChange(value.intValue)
                onDismissRequest()
            }) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(R.string.action_cancel)) } },
    )
}
