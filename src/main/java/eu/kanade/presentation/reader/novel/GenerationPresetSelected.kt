/*
 * Applies a generation preset when invoked. It records the preset id, copies the sampling values
 * into the text-field states as strings, pushes the numeric values to the setter callbacks, and
 * then logs the choice.
 */
package eu.kanade.presentation.reader.novel

internal class GenerationPresetSelected(
    private val preset: GenerationPreset,
    private val onSetGeminiTemperature: (Float) -> Unit,
    private val onSetGeminiTopP: (Float) -> Unit,
    private val onSetGeminiTopK: (Int) -> Unit,
    private val onAddLog: (String) -> Unit,
    private val generationLabel: String,
    private val selectedGenerationPresetId: androidx.compose.runtime.MutableState<String>,
    private val tempTemperature: androidx.compose.runtime.MutableState<String>,
    private val tempTopP: androidx.compose.runtime.MutableState<String>,
    private val tempTopK: androidx.compose.runtime.MutableState<String>,
) : (() -> Unit) {
    override fun invoke() {
        selectedGenerationPresetId.value = preset.id
        // Text states receive Float.toString, so a temperature of 0.7f appears as "0.7".
        tempTemperature.value = preset.temperature.toString()
        tempTopP.value = preset.topP.toString()
        onSetGeminiTemperature(preset.temperature)
        onSetGeminiTopP(preset.topP)
        val topK = preset.topK
        // With topK 40 the log reads "label: title (T:0.7 P:0.9 K:40)". Without topK, the topK
        // text and setter are left untouched, so the previous value stays, and the log has no K
        // part.
        if (topK != null) {
            tempTopK.value = topK.toString()
            onSetGeminiTopK(topK)
            onAddLog("$generationLabel: ${preset.title} (T:${preset.temperature} P:${preset.topP} K:$topK)")
        } else {
            onAddLog("$generationLabel: ${preset.title} (T:${preset.temperature} P:${preset.topP})")
        }
    }

}
