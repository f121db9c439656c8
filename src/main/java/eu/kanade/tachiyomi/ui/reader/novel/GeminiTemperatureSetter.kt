/*
 * Saves the Gemini temperature float through a bound one-argument function. The value goes either
 * into the current novel's source override or into the global preference.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import tachiyomi.domain.entries.novel.model.Novel

internal class GeminiTemperatureSetter(receiver: NovelReaderScreenModel) :
    FunctionReferenceImpl(1, receiver, NovelReaderScreenModel::class.java, "setGeminiTemperature", "setGeminiTemperature(F)V", 0),
    Function1<Float, Any?> {
    override fun invoke(p1: Float) {
        val model = receiver as NovelReaderScreenModel
        val preferences: NovelReaderPreferences = model.novelReaderPreferences
        // Without a current novel the value is dropped.
        val novel: Novel = model.currentNovel ?: return
        val source = novel.source
        if (preferences.getSourceOverride(source) != null) {
            // For example, with an override present, passing 0.7 changes only that override's
            // temperature, and the global value is left as before. No range check happens here.
            preferences.updateSourceOverride(source) { it.copy(geminiTemperature = p1) }
        } else {
            preferences.geminiTemperature().set(p1)
        }
    }
}
