/*
 * Renders one prompt mode entry from items, chosen by index, as a choice chip. A tap stores the
 * mode in the shared temporary state, passes it to the setter callback and logs the label with the
 * mode's display text.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode

private class PromptModeItemContent(
    private val items: List<Pair<GeminiPromptMode, String>>,
    private val tempPromptMode: androidx.compose.runtime.MutableState<GeminiPromptMode>,
    private val onSetGeminiPromptMode: (GeminiPromptMode) -> Unit,
    private val onAddLog: (String) -> Unit,
    private val promptModeLabel: String
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val mode = items[index]
        // Selection is recomputed on each composition by comparing this row's mode with the shared
        // state.
        val selected = tempPromptMode.value == mode.first
        AiTranslatorChoiceChip(
            text = mode.second,
            selected = selected,
            onClick = {
                tempPromptMode.value = mode.first
                onSetGeminiPromptMode(mode.first)
                onAddLog("$promptModeLabel: ${mode.second}")
            },
        )
    }

}
