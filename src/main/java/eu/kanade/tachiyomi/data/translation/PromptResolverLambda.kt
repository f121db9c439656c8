/*
 * Picks a provider's system prompt for a given prompt mode and family. It builds either the
 * DeepSeek or the Mistral resolver from the application, depending on classId.
 */
package eu.kanade.tachiyomi.data.translation

import android.app.Application
import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode
import eu.kanade.tachiyomi.ui.reader.novel.translation.DeepSeekPromptResolver
import eu.kanade.tachiyomi.ui.reader.novel.translation.MistralPromptResolver
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelTranslationPromptFamily

class PromptResolverLambda(private val application: Application, private val classId: Int) :
    Function2<GeminiPromptMode, NovelTranslationPromptFamily, Any> {
    /**
     * classId 0 selects DeepSeek; every other value, including negatives, falls through to
     * Mistral.
     */
    override fun invoke(mode: GeminiPromptMode, family: NovelTranslationPromptFamily): Any = when (classId) {
        0 -> DeepSeekPromptResolver(application).resolveSystemPrompt(mode, family)
        else -> MistralPromptResolver(application).resolveSystemPrompt(mode, family)
    }
}
