/*
 * Click handler for one translation style preset: the descriptor's id goes into temporary UI state
 * and to the setter, and the style label is logged with a preset title.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationStylePreset
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelTranslationStylePresetDescriptor

class StylePresetSelection(
    private val preset: NovelTranslationStylePresetDescriptor,
    private val onSetGeminiStylePreset: (NovelTranslationStylePreset) -> Unit,
    private val styleLabel: String,
    private val presetTitle: String,
    private val tempStylePreset: MutableState<NovelTranslationStylePreset>,
    private val onAddLog: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val id = preset.id
        // The temporary state and the setter both take the preset id, not the whole descriptor.
        tempStylePreset.value = id
        onSetGeminiStylePreset(id)
        // The logged title is the presetTitle supplied by the caller, not a value read from the
        // descriptor.
        logPair(styleLabel, presetTitle, onAddLog)
    }
}
