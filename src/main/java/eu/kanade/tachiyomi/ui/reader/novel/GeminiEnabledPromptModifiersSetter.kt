/*
 * Saves the list of enabled Gemini prompt modifiers through a bound one-argument function. The
 * list is written to the current novel's source override when one exists, and to the global
 * preference otherwise.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import tachiyomi.domain.entries.novel.model.Novel

internal class GeminiEnabledPromptModifiersSetter(receiver: NovelReaderScreenModel) :
    FunctionReferenceImpl(
        1,
        receiver,
        NovelReaderScreenModel::class.java,
        "setGeminiEnabledPromptModifiers",
        "setGeminiEnabledPromptModifiers(Ljava/util/List;)V",
        0,
    ),
    Function1<List<String>, Any?> {
    override fun invoke(p1: List<String>) {
        val model = receiver as NovelReaderScreenModel
        val preferences: NovelReaderPreferences = model.novelReaderPreferences
        // With no novel open there is no source to resolve, so the list is not stored.
        val novel: Novel = model.currentNovel ?: return
        val source = novel.source
        if (preferences.getSourceOverride(source) != null) {
            // The new list replaces the stored one rather than being merged with it, so passing an
            // empty list leaves no modifiers enabled.
            preferences.updateSourceOverride(source) { it.copy(geminiEnabledPromptModifiers = p1) }
        } else {
            preferences.geminiEnabledPromptModifiers().set(p1)
        }
    }
}
