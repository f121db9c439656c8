/*
 * Renders the collapsible generation-settings block of the AI translator: a toggle button, and
 * while open, a horizontal preset list, the resolved preset's id, speed fields and sampling
 * fields. All values live in MutableState objects owned by the caller, so the block keeps no state
 * of its own and typed values survive collapsing. The batch fields write their state directly,
 * while the model, temperature and top-K fields only report edits through callbacks and depend on
 * the caller to write them back. The isDeepSeek flag swaps the model field for a hint text.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Collapsible generation settings of the AI translator dialog: presets, speed fields and sampling fields.
 */
internal class GenerationSettingsContent(
    private val presets: List<GenerationPreset>,
    private val selectedPresetId: MutableState<String>,
    private val batchParallelism: MutableState<String>,
    private val maxBatchSize: MutableState<String>,
    private val onPresetSelected: (String) -> Unit,
    private val onPresetChanged: (String) -> Unit,
    private val modelName: MutableState<String>,
    private val onModelChanged: (String) -> Unit,
    private val onSpeedChanged: (String) -> Unit,
    private val selectionKey: String,
    private val isDeepSeek: Boolean,
    private val showOptions: MutableState<Boolean>,
    private val batchLabel: String,
    private val maxBatchLabel: String,
    private val modelLabel: String,
    private val temperature: MutableState<String>,
    private val onTemperatureChanged: (String) -> Unit,
    private val topP: MutableState<String>,
    private val topK: MutableState<String>,
    private val onTopChanged: (String) -> Unit,
) {

    /**
     * Meant to be called from a Column's content with its scope; the scope is not read, and the
     * weight modifiers below come from the Row scopes instead.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Flips the shared showOptions state; the same state object goes to the label with mode 1,
        // so the button text follows the generation hide and show pair.
        TextButton(
            onClick = { showOptions.value = !showOptions.value },
            content = { AiTranslatorToggleLabel(1, showOptions)(this) },
        )
        // Everything below is composed only while the options are open; closing them removes these
        // fields from composition, but their values stay in the caller's MutableState objects.
        if (showOptions.value) {
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Tapping a preset only reports its id through onPresetSelected; the preset shown
                // below changes only once the caller updates selectedPresetId.
                items(presets) { preset ->
                    TextButton(
                        onClick = { onPresetSelected(preset.id) },
                    ) {
                        Text(
                            text = preset.id,
                        )
                    }
                }
            }
            // Falls back to the first preset when the stored id matches none
            val selectedPreset = presets.firstOrNull { it.id == selectedPresetId.value } ?: presets.first()
            // The presets list must not be empty while the options are open, because first()
            // throws NoSuchElementException on an empty list.
            Surface(
                modifier = Modifier.fillMaxWidth(1f),
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.55f),
            ) {
                Text(text = selectedPreset.id)
            }
            AiTranslatorMiniSection(
                stringResource(AYMR.strings.novel_reader_ai_translator_speed_batch_parallelism),
                stringResource(AYMR.strings.novel_reader_ai_translator_generation_speed_summary),
            )
            // The fields split the row width through weight(1f), giving two equal halves when
            // isDeepSeek is true and three equal thirds otherwise.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The batch fields store the raw text as typed, with no parsing, so empty or
                // non-numeric input is kept in the state unchanged.
                OutlinedTextField(
                    value = batchParallelism.value,
                    onValueChange = { batchParallelism.value = it },
                    modifier = Modifier.weight(1f),
                    label = { Text(batchLabel) },
                )
                OutlinedTextField(
                    value = maxBatchSize.value,
                    onValueChange = { maxBatchSize.value = it },
                    modifier = Modifier.weight(1f),
                    label = { Text(maxBatchLabel) },
                )
                // The model field is controlled: it shows modelName but hands edits to
                // onModelChanged, so typing has no visible effect unless that callback writes back
                // into modelName.
                if (!isDeepSeek) {
                    OutlinedTextField(
                        value = modelName.value,
                        onValueChange = { onModelChanged(it) },
                        modifier = Modifier.weight(1f),
                        label = { Text(modelLabel) },
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Temperature follows the same controlled pattern as the model field, routing each
                // edit through onTemperatureChanged and showing whatever temperature holds.
                OutlinedTextField(
                    value = temperature.value,
                    onValueChange = { onTemperatureChanged(it) },
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                )
                // The top-K field shows topK and reports edits through onTopChanged, so its text
                // updates only once the caller writes the new value into topK.
                OutlinedTextField(
                    value = topK.value,
                    onValueChange = { onTopChanged(it) },
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                )
            }
            // The DeepSeek hint appears only when the first row leaves out the model field.
            if (isDeepSeek) {
                Text(
                    text = stringResource(AYMR.strings.novel_reader_ai_translator_deepseek_hint),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The max batch size hint is shown for every provider and always sits last in the open
            // options.
            Text(
                text = stringResource(AYMR.strings.novel_reader_ai_translator_max_batch_size_hint),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
