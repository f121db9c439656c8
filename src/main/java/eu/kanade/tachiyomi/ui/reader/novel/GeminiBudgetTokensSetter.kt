/*
 * Saves the Gemini budget-tokens integer through a bound one-argument function. The value goes
 * either into the current novel's source override or into the global preference.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import tachiyomi.domain.entries.novel.model.Novel

internal class GeminiBudgetTokensSetter(receiver: NovelReaderScreenModel) :
    FunctionReferenceImpl(1, receiver, NovelReaderScreenModel::class.java, "setGeminiBudgetTokens", "setGeminiBudgetTokens(I)V", 0),
    Function1<Int, Any?> {
    override fun invoke(p1: Int) {
        val model = receiver as NovelReaderScreenModel
        val preferences: NovelReaderPreferences = model.novelReaderPreferences
        // If no novel is open, the call returns without storing the value anywhere.
        val novel: Novel = model.currentNovel ?: return
        val source = novel.source
        // A per-source override takes precedence over the global preference
        if (preferences.getSourceOverride(source) != null) {
            // For example, with an override for this source, passing 2048 rewrites only that
            // override's budget, and the global preference keeps its old number.
            preferences.updateSourceOverride(source) { it.copy(geminiBudgetTokens = p1) }
        } else {
            preferences.geminiBudgetTokens().set(p1)
        }
    }
}
