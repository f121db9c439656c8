/*
 * Click handler for one reasoning-effort option: it stores the raw option string in temporary UI
 * state, passes it to the setter, then logs the reasoning label with the option's display label.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState

class ReasoningEffortSelection(
    private val option: String,
    private val onSetGeminiReasoningEffort: (String) -> Unit,
    private val reasoningLabel: String,
    private val tempReasoning: MutableState<String>,
    private val reasoningMinimalLabel: String,
    private val reasoningLowLabel: String,
    private val reasoningMediumLabel: String,
    private val reasoningHighLabel: String,
    private val onAddLog: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        tempReasoning.value = option
        onSetGeminiReasoningEffort(option)
        // Uses the same label mapping as ReasoningEffortOptionText, so the log shows the text the
        // user saw, while the raw option is what gets stored and passed to the setter.
        val label = reasoningDisplayLabel(
            reasoningMinimalLabel,
            reasoningLowLabel,
            reasoningMediumLabel,
            reasoningHighLabel,
            option,
        )
        logPair(reasoningLabel, label, onAddLog)
    }
}
