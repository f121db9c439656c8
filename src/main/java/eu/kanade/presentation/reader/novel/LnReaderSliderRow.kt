/*
 * Shows a titled slider that keeps a draft value during a drag and reports only the value the drag
 * ends on. The Int overload converts the value to Float and delegates to it.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A titled slider of the reader settings: the thumb follows the drag (the draft) and [onChange]
 * gets the value once, when the drag ends; [label] shows the value.
 */
@Composable
fun LnReaderSliderRow(
    title: String,
    label: (Float) -> String?,
    value: Float,
    valueRange: ClosedFloatingPointRange<Float>,
    steps: Int,
    enabled: Boolean = true,
    onChange: (Float) -> Unit,
) {
    // The state is remembered against value, so a new value from the caller resets both draft and
    // committed to it. Until then a drag updates only the draft.
    var state by remember(value) { mutableStateOf(LnReaderSliderDraftState(value, value)) }
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
        Row {
            Text(title, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
            // The label follows the draft, so it shows the value under the thumb during a drag. A
            // null label shows nothing.
            Text(label(state.draftValue).orEmpty(), style = MaterialTheme.typography.bodyMedium)
        }
        // Negative steps are raised to 0 below because Slider accepts no negative count, and 0
        // makes the slider continuous.
        Slider(
            value = state.draftValue,
            onValueChange = { state = state.copy(draftValue = it) },
            onValueChangeFinished = {
                if (state.draftValue != state.committedValue) {
                    // Only a changed value is committed and sent: dragging 1.5 to 2.0 calls
                    // onChange(2.0) once, while a drag that returns to 1.5 calls nothing.
                    // committedValue is set first, so a repeated finish with the same draft sends
                    // nothing.
                    state = state.copy(committedValue = state.draftValue)
                    onChange(state.draftValue)
                }
            },
            valueRange = valueRange,
            steps = steps.coerceAtLeast(0),
            enabled = enabled,
        )
    }
}

/** A slider over positions (option indices, whole values). */
@Composable
fun LnReaderSliderRow(
    title: String,
    label: (Float) -> String?,
    value: Int,
    valueRange: ClosedFloatingPointRange<Float>,
    steps: Int,
    enabled: Boolean = true,
    onChange: (Float) -> Unit,
) = LnReaderSliderRow(title, label, value.toFloat(), valueRange, steps, enabled, onChange)
