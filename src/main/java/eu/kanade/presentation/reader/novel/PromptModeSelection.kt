/*
 * Click handler for one prompt-mode option: it stores the option's mode in the temporary UI state,
 * passes the same mode to the setter callback, and logs the prompt-mode label with the option's
 * display text.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode

class PromptModeSelection(
    private val option: Pair<GeminiPromptMode, String>,
    private val onSetGeminiPromptMode: (GeminiPromptMode) -> Unit,
    private val promptModeLabel: String,
    private val tempPromptMode: MutableState<GeminiPromptMode>,
    private val onAddLog: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val mode = option.first
        tempPromptMode.value = mode
        onSetGeminiPromptMode(mode)
        logPair(promptModeLabel, option.second, onAddLog)
    }
}
