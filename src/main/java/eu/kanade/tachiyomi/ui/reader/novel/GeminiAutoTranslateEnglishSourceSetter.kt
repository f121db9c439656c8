/*
 * Saves the Gemini auto-translate-English-source flag through a one-argument function bound to a
 * NovelReaderScreenModel. If the current novel's source has an override, the flag goes into that
 * override. Otherwise it goes into the global reader preference.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import tachiyomi.domain.entries.novel.model.Novel

internal class GeminiAutoTranslateEnglishSourceSetter(receiver: NovelReaderScreenModel) :
    FunctionReferenceImpl(
        1,
        receiver,
        NovelReaderScreenModel::class.java,
        "setGeminiAutoTranslateEnglishSource",
        "setGeminiAutoTranslateEnglishSource(Z)V",
        0,
    ),
    Function1<Boolean, Any?> {
    override fun invoke(p1: Boolean) {
        val model = receiver as NovelReaderScreenModel
        val preferences: NovelReaderPreferences = model.novelReaderPreferences
        // Without a current novel there is no source to look up, so the flag is dropped and
        // nothing is saved.
        val novel: Novel = model.currentNovel ?: return
        val source = novel.source
        if (preferences.getSourceOverride(source) != null) {
            // Only this one field changes in the copied override; every other per-source value
            // keeps its stored setting.
            preferences.updateSourceOverride(source) { it.copy(geminiAutoTranslateEnglishSource = p1) }
        } else {
            preferences.geminiAutoTranslateEnglishSource().set(p1)
        }
    }
}
