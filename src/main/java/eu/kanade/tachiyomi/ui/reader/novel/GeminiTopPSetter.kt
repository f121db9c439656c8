/*
 * Saves the Gemini top-p float through a bound one-argument function. The value goes into the
 * current novel's source override or into the global preference.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import tachiyomi.domain.entries.novel.model.Novel

internal class GeminiTopPSetter(receiver: NovelReaderScreenModel) :
    FunctionReferenceImpl(1, receiver, NovelReaderScreenModel::class.java, "setGeminiTopP", "setGeminiTopP(F)V", 0),
    Function1<Float, Any?> {
    override fun invoke(p1: Float) {
        val model = receiver as NovelReaderScreenModel
        val preferences: NovelReaderPreferences = model.novelReaderPreferences
        // Without a current novel there is no source, so the value is discarded.
        val novel: Novel = model.currentNovel ?: return
        val source = novel.source
        if (preferences.getSourceOverride(source) != null) {
            // The float is written as given with no clamping, and only the top-p field of the
            // copied override changes.
            preferences.updateSourceOverride(source) { it.copy(geminiTopP = p1) }
        } else {
            preferences.geminiTopP().set(p1)
        }
    }
}
