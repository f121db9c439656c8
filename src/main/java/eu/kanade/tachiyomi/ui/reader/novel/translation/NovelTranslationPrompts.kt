package eu.kanade.tachiyomi.ui.reader.novel.translation

import android.app.Application
import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationStylePreset
import logcat.LogPriority
import logcat.asLog
import logcat.logcat

/**
 * Builds the requests sent to the AI translators and reads their answers. Segments travel as
 * `<s i='N'>text</s>` tags, N being the segment's position in the batch.
 */
object NovelTranslationPrompts {

    private val segmentTag = Regex("""<s\s+i\s*=\s*['"]?(\d+)['"]?\s*>(.*?)</s>""", RegexOption.DOT_MATCHES_ALL)
    private val codeFence = Regex("^```[a-zA-Z]*\\s*|\\s*```$")

    fun classicSystemPrompt(family: NovelTranslationPromptFamily): String {
        val language = when (family) {
            NovelTranslationPromptFamily.GEMINI -> "Russian"
            NovelTranslationPromptFamily.ENGLISH_FAMILY -> "English"
        }
        return """
            ### ROLE
            You are a professional literary translator for novels and light novels.
            Your output must read naturally in $language while preserving tone, intent, and narrative voice.

            ### GOALS
            1. Preserve meaning, plot details, and character voice.
            2. Prioritize fluent $language prose over literal calques.
            3. Keep terminology consistent across segments.
            4. Keep honorifics and culture-specific terms only when they are important for context.

            ### OUTPUT FORMAT
            1. Return ONLY XML tags in the same shape as input: <s i='N'>...</s>.
            2. No preamble, no explanations, no markdown.
            3. Preserve the same indexes and segment count whenever possible.
        """.trimIndent()
    }

    /**
     * The resolver's prompt, then the style preset's directive, then the user's modifiers; empty
     * parts are left out.
     */
    fun buildSystemPrompt(
        basePrompt: String,
        stylePreset: NovelTranslationStylePreset?,
        family: NovelTranslationPromptFamily,
        promptModifiers: String,
    ): String {
        return listOfNotNull(
            basePrompt.trim().takeIf { it.isNotEmpty() },
            stylePreset?.let { NovelTranslationStylePresets.promptDirective(it, family) },
            promptModifiers.trim().takeIf { it.isNotEmpty() },
        ).joinToString("\n\n")
    }

    fun buildUserMessage(texts: List<String>, sourceLang: String, targetLang: String): String {
        val source = sourceLang.trim().takeUnless { it.isEmpty() || it.equals("auto", ignoreCase = true) }
            ?: "the source language"
        return buildString {
            append("Translate every segment from ").append(source).append(" to ").append(targetLang.trim())
                .append(". Keep each segment's index.\n")
            texts.forEachIndexed { index, text ->
                append("<s i='").append(index).append("'>").append(text).append("</s>\n")
            }
        }.trimEnd()
    }

    /**
     * Returns one entry per input segment: the text of the tag with that index, or null when the
     * answer lacks it. An answer without any tag counts as the translation of a single-segment
     * batch.
     */
    fun parseSegments(content: String, expected: Int): List<String?> {
        val cleaned = content.trim().replace(codeFence, "").trim()
        val byIndex = HashMap<Int, String>()
        segmentTag.findAll(cleaned).forEach { match ->
            val index = match.groupValues[1].toInt()
            val text = match.groupValues[2].trim()
            if (index in 0 until expected && text.isNotEmpty() && index !in byIndex) byIndex[index] = text
        }
        if (byIndex.isEmpty() && expected == 1 && cleaned.isNotEmpty() && !cleaned.contains("<s")) {
            return listOf(cleaned)
        }
        return List(expected) { byIndex[it] }
    }

    /**
     * Reads a prompt asset; a missing or unreadable asset gives [fallback].
     */
    internal fun loadAssetPrompt(owner: Any, application: Application, path: String, fallback: String): String {
        return try {
            application.assets.open(path).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Throwable) {
            owner.logcat(LogPriority.INFO) { "Failed to load prompt asset $path, falling back to classic prompt\n${e.asLog()}" }
            fallback
        }
    }
}

/**
 * Prompt of one provider: the classic prompt, or for [GeminiPromptMode.ADULT_18] the provider's
 * adult prompt asset (read once).
 */
abstract class NovelTranslationPromptResolver(
    val application: Application,
    private val adultAssetPath: String,
) {
    private val adultPrompt: String by lazy {
        NovelTranslationPrompts.loadAssetPrompt(
            this,
            application,
            adultAssetPath,
            NovelTranslationPrompts.classicSystemPrompt(NovelTranslationPromptFamily.GEMINI),
        )
    }

    fun resolveSystemPrompt(mode: GeminiPromptMode, family: NovelTranslationPromptFamily): String {
        return when (mode) {
            GeminiPromptMode.CLASSIC -> NovelTranslationPrompts.classicSystemPrompt(family)
            GeminiPromptMode.ADULT_18 -> adultPrompt
        }
    }
}

class GeminiPromptResolver(application: Application) :
    NovelTranslationPromptResolver(application, "translation/gemini_prompt_adult_18.txt")

class DeepSeekPromptResolver(application: Application) :
    NovelTranslationPromptResolver(application, "translation/deepseek_prompt_adult_18.txt")

class MistralPromptResolver(application: Application) :
    NovelTranslationPromptResolver(application, "translation/mistral_prompt_adult_18.txt")
