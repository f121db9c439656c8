/*
 * Saves the Gemini source-language string through a bound one-argument function. The string is
 * written to the current novel's source override or to the global preference.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import tachiyomi.domain.entries.novel.model.Novel

internal class GeminiSourceLangSetter(receiver: NovelReaderScreenModel) :
    FunctionReferenceImpl(1, receiver, NovelReaderScreenModel::class.java, "setGeminiSourceLang", "setGeminiSourceLang(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {
    override fun invoke(p1: String) {
        val model = receiver as NovelReaderScreenModel
        val preferences: NovelReaderPreferences = model.novelReaderPreferences
        // Without a current novel there is no source, so the language is not saved.
        val novel: Novel = model.currentNovel ?: return
        val source = novel.source
        if (preferences.getSourceOverride(source) != null) {
            // The string is stored exactly as passed; no validation or normalisation happens in
            // this setter.
            preferences.updateSourceOverride(source) { it.copy(geminiSourceLang = p1) }
        } else {
            preferences.geminiSourceLang().set(p1)
        }
    }
}
