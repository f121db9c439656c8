/*
 * Saves the Gemini top-k integer through a bound one-argument function. The value goes into the
 * current novel's source override when one exists, and into the global preference otherwise.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import tachiyomi.domain.entries.novel.model.Novel

internal class GeminiTopKSetter(receiver: NovelReaderScreenModel) :
    FunctionReferenceImpl(1, receiver, NovelReaderScreenModel::class.java, "setGeminiTopK", "setGeminiTopK(I)V", 0),
    Function1<Int, Any?> {
    override fun invoke(p1: Int) {
        val model = receiver as NovelReaderScreenModel
        val preferences: NovelReaderPreferences = model.novelReaderPreferences
        // If no novel is open, nothing is saved.
        val novel: Novel = model.currentNovel ?: return
        val source = novel.source
        if (preferences.getSourceOverride(source) != null) {
            // The integer is stored unchecked, so zero or negative values pass straight through to
            // the override.
            preferences.updateSourceOverride(source) { it.copy(geminiTopK = p1) }
        } else {
            preferences.geminiTopK().set(p1)
        }
    }
}
