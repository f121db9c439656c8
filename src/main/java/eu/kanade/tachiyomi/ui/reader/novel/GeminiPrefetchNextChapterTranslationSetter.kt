/*
 * Saves the flag for prefetching the next chapter's Gemini translation through a bound
 * one-argument function. The flag lands in the current novel's source override if one is present,
 * and in the global preference otherwise.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import tachiyomi.domain.entries.novel.model.Novel

internal class GeminiPrefetchNextChapterTranslationSetter(receiver: NovelReaderScreenModel) :
    FunctionReferenceImpl(
        1,
        receiver,
        NovelReaderScreenModel::class.java,
        "setGeminiPrefetchNextChapterTranslation",
        "setGeminiPrefetchNextChapterTranslation(Z)V",
        0,
    ),
    Function1<Boolean, Any?> {
    override fun invoke(p1: Boolean) {
        val model = receiver as NovelReaderScreenModel
        val preferences: NovelReaderPreferences = model.novelReaderPreferences
        // If there is no current novel, the flag is silently ignored.
        val novel: Novel = model.currentNovel ?: return
        val source = novel.source
        // A source with an override keeps its own prefetch choice, so a global change made here
        // would not reach it.
        if (preferences.getSourceOverride(source) != null) {
            preferences.updateSourceOverride(source) { it.copy(geminiPrefetchNextChapterTranslation = p1) }
        } else {
            preferences.geminiPrefetchNextChapterTranslation().set(p1)
        }
    }
}
