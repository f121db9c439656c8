/*
 * Saves the Gemini target-language string through a bound one-argument function. The string goes
 * into the current novel's source override or into the global preference.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import tachiyomi.domain.entries.novel.model.Novel

internal class GeminiTargetLangSetter(receiver: NovelReaderScreenModel) :
    FunctionReferenceImpl(1, receiver, NovelReaderScreenModel::class.java, "setGeminiTargetLang", "setGeminiTargetLang(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {
    override fun invoke(p1: String) {
        val model = receiver as NovelReaderScreenModel
        val preferences: NovelReaderPreferences = model.novelReaderPreferences
        // If no novel is open, the target language is not stored.
        val novel: Novel = model.currentNovel ?: return
        val source = novel.source
        if (preferences.getSourceOverride(source) != null) {
            // The string is kept as given, and only this field of the override is replaced.
            preferences.updateSourceOverride(source) { it.copy(geminiTargetLang = p1) }
        } else {
            preferences.geminiTargetLang().set(p1)
        }
    }
}
