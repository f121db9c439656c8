/*
 * Saves the Gemini custom prompt modifier text through a bound one-argument function. The text is
 * written to the current novel's source override if one exists, and to the global preference
 * otherwise.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import tachiyomi.domain.entries.novel.model.Novel

internal class GeminiCustomPromptModifierSetter(receiver: NovelReaderScreenModel) :
    FunctionReferenceImpl(
        1,
        receiver,
        NovelReaderScreenModel::class.java,
        "setGeminiCustomPromptModifier",
        "setGeminiCustomPromptModifier(Ljava/lang/String;)V",
        0,
    ),
    Function1<String, Any?> {
    override fun invoke(p1: String) {
        val model = receiver as NovelReaderScreenModel
        val preferences: NovelReaderPreferences = model.novelReaderPreferences
        // If there is no current novel, the text is discarded rather than saved globally.
        val novel: Novel = model.currentNovel ?: return
        val source = novel.source
        // Only an existing override is edited. When the source has none, the global preference
        // changes and no new override is created here.
        if (preferences.getSourceOverride(source) != null) {
            preferences.updateSourceOverride(source) { it.copy(geminiCustomPromptModifier = p1) }
        } else {
            preferences.geminiCustomPromptModifier().set(p1)
        }
    }
}
