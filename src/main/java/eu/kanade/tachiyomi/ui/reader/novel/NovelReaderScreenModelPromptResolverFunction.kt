/*
 * Function object that picks a provider's system prompt resolver by kind and resolves the prompt
 * for the given Gemini prompt mode and prompt family. A fresh resolver is built from the
 * application on every call, and this class holds no resolver between calls.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import android.app.Application
import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode
import eu.kanade.tachiyomi.ui.reader.novel.translation.DeepSeekPromptResolver
import eu.kanade.tachiyomi.ui.reader.novel.translation.MistralPromptResolver
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelTranslationPromptFamily

class NovelReaderScreenModelPromptResolverFunction(
    private val application: Application,
    private val kind: Int,
) : Function2<GeminiPromptMode, NovelTranslationPromptFamily, String> {
    override fun invoke(geminiPromptMode: GeminiPromptMode, novelTranslationPromptFamily: NovelTranslationPromptFamily): String {
        // kind 0 resolves the DeepSeek prompt, any other kind the Mistral prompt
        return when (kind) {
            0 -> DeepSeekPromptResolver(application).resolveSystemPrompt(geminiPromptMode, novelTranslationPromptFamily)
            else -> MistralPromptResolver(application).resolveSystemPrompt(geminiPromptMode, novelTranslationPromptFamily)
        }
    }
}
