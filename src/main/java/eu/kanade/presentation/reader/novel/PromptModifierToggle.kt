/*
 * Click handler that toggles one modifier id in the set held in temporary UI state, then passes
 * the whole updated set to the setter as a list.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiPromptModifier

class PromptModifierToggle(
    private val selected: Boolean,
    private val modifier: GeminiPromptModifier,
    private val onSetGeminiEnabledPromptModifiers: (List<String>) -> Unit,
    private val tempEnabledModifiers: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        val id = modifier.id
        val state = tempEnabledModifiers
        // Selected modifiers are removed on click, unselected ones are added
        state.value = if (selected) state.value - id else state.value + id
        // Built from the new state value, so the setter gets the set after the toggle; adding an
        // id already present or removing one that is absent leaves the set unchanged.
        val list = state.value.toList()
        onSetGeminiEnabledPromptModifiers(list)
    }
}
