/*
 * Renders one translation style preset, chosen by index, as a choice chip titled with the
 * descriptor's localized string. A tap stores the descriptor id in the shared temporary state,
 * passes it to the setter callback and logs the style label with the title.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationStylePreset
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelTranslationStylePresetDescriptor
import tachiyomi.presentation.core.i18n.stringResource

private class StylePresetItemContent(
    private val items: List<NovelTranslationStylePresetDescriptor>,
    private val tempStylePreset: androidx.compose.runtime.MutableState<NovelTranslationStylePreset>,
    private val onSetGeminiStylePreset: (NovelTranslationStylePreset) -> Unit,
    private val onAddLog: (String) -> Unit,
    private val styleLabel: String
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val descriptor = items[index]
        // The log line reuses this title, resolved during composition, instead of resolving it
        // again on click.
        val title = stringResource(descriptor.titleRes)
        // Selection compares the descriptor id, not the title, with the shared state.
        val selected = tempStylePreset.value == descriptor.id
        AiTranslatorChoiceChip(
            text = title,
            selected = selected,
            onClick = {
                tempStylePreset.value = descriptor.id
                onSetGeminiStylePreset(descriptor.id)
                onAddLog("$styleLabel: $title")
            },
        )
    }

}
