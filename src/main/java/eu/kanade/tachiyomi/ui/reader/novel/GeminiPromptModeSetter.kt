/*
 * Saves the Gemini prompt mode through a bound one-argument function. The chosen mode is written
 * to the current novel's source override when one exists, and to the global preference otherwise.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import tachiyomi.domain.entries.novel.model.Novel

internal class GeminiPromptModeSetter(receiver: NovelReaderScreenModel) :
    FunctionReferenceImpl(
        1,
        receiver,
        NovelReaderScreenModel::class.java,
        "setGeminiPromptMode",
        "setGeminiPromptMode(Leu/kanade/tachiyomi/ui/reader/novel/setting/GeminiPromptMode;)V",
        0,
    ),
    Function1<GeminiPromptMode, Any?> {
    override fun invoke(p1: GeminiPromptMode) {
        val model = receiver as NovelReaderScreenModel
        val preferences: NovelReaderPreferences = model.novelReaderPreferences
        // If no novel is loaded, the chosen mode is dropped.
        val novel: Novel = model.currentNovel ?: return
        val source = novel.source
        // The override lookup happens on every call, so the same mode can land in different places
        // depending on which novel is open.
        if (preferences.getSourceOverride(source) != null) {
            // Copying the override changes only the prompt mode and leaves the override's other
            // Gemini settings as they were.
            preferences.updateSourceOverride(source) { it.copy(geminiPromptMode = p1) }
        } else {
            preferences.geminiPromptMode().set(p1)
        }
    }
}
