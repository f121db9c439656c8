/*
 * Produces a system prompt for novel translation from a prompt mode and a prompt family. It casts
 * both untyped arguments and hands them to a resolver that is created anew with the module's app
 * on every call.
 */
package eu.kanade.tachiyomi.di

import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode
import eu.kanade.tachiyomi.ui.reader.novel.translation.DeepSeekPromptResolver
import eu.kanade.tachiyomi.ui.reader.novel.translation.MistralPromptResolver
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelTranslationPromptFamily

/**
 * Resolves a translation system prompt; [classId] 0 uses Mistral, anything else DeepSeek.
 */
class AppModuleLambda117(val module: AppModule, val classId: Int) : (Any?, Any?) -> Any? {

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        // Arguments passed in the wrong order or of the wrong type fail here with
        // ClassCastException, before any resolver is created.
        val mode = obj as GeminiPromptMode
        val family = obj2 as NovelTranslationPromptFamily
        when (classId) {
            0 ->
                return MistralPromptResolver(module.app).resolveSystemPrompt(mode, family)
            else ->
                return DeepSeekPromptResolver(module.app).resolveSystemPrompt(mode, family)
        }
    }
}
