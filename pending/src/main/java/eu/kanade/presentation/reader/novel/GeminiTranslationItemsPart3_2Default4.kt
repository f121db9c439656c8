/*
 * Renders one choice chip per generation preset in a lazy list, titled with the preset's title. A
 * chip is selected when the preset's id equals the id held in selectedGenerationPresetIdState.
 * Clicking runs a GeminiTranslationPresetChoiceAction that holds the preset, the temperature,
 * top-p and top-k states and their setters, the log callback and the generation label. The action
 * is stored in the composer and reused until the preset or a captured state or callback changes.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class GeminiTranslationItemsPart3_2Default4(
    val items: List<GenerationPreset>,
    val selectedGenerationPresetIdState: MutableState<String?>,
    val tempTemperatureState: MutableState<Float>,
    val tempTopPState: MutableState<Float>,
    val onSetGeminiTemperature: (Float) -> Unit,
    val onSetGeminiTopP: (Float) -> Unit,
    val tempTopKState: MutableState<Int>,
    val onSetGeminiTopK: (Int) -> Unit,
    val onAddLog: (String) -> Unit,
    val generationLabel: String,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScope,
        it: Int,
        composer: Composer,
        changed: Int,
    ) {
        // Mark which of the scope and index arguments changed since the last composition
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(it)) 32 else 16)
        }
        // Recomposition of this item is skipped only for the single dirty pattern 146 under mask
        // 0x93.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            val item = items.get(it)
            composer.startReplaceGroup(1952834327)
            // Only the id is compared, so two presets with the same id would both show as selected
            // at once.
            val selected = (item.id == selectedGenerationPresetIdState.value)
            val label = item.title
            // All ten values given to the action are checked, so a new preset object or a swapped
            // setter rebuilds the stored handler.
            val invalid = composer.changed(selectedGenerationPresetIdState) or
                composer.changed(item) or
                composer.changed(tempTemperatureState) or
                composer.changed(tempTopPState) or
                composer.changed(onSetGeminiTemperature) or
                composer.changed(onSetGeminiTopP) or
                composer.changed(tempTopKState) or
                composer.changed(onSetGeminiTopK) or
                composer.changed(onAddLog) or
                composer.changed(generationLabel)
            var onClick = composer.rememberedValue()
            // The handler is also built when the remembered slot is still Composer.Empty.
            if (invalid || onClick === Composer.Empty) {
                val action = GeminiTranslationPresetChoiceAction(item, onSetGeminiTemperature, onSetGeminiTopP, onSetGeminiTopK, onAddLog, generationLabel, selectedGenerationPresetIdState, tempTemperatureState, tempTopPState, tempTopKState)
                composer.updateRememberedValue(action)
                onClick = action
            }
            AiTranslatorChoiceChip(0, composer, label, onClick as () -> Unit, selected)
            composer.endReplaceGroup()
        } else {
            // A skipped item keeps its earlier chip and handler untouched.
            composer.skipToGroupEnd()
        }
    }
}
