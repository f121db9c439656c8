/*
 * Implements the subtitle AI client on top of the novel reader's translation services, using the
 * reader's global settings. Each translate call reads those settings once, builds subtitle
 * instructions from the context, and routes by provider. Gemini goes through its own params, the
 * private Gemini provider throws, and every other provider goes through an OpenAI-style request
 * whose service, base URL and key come from openAiTarget. fingerprint and batchSize also read the
 * settings, so a settings change takes effect on the next access.
 */
package eu.kanade.tachiyomi.ui.player.subtitle.translation

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import eu.kanade.tachiyomi.ui.reader.novel.translation.AiTranslationRequest
import eu.kanade.tachiyomi.ui.reader.novel.translation.BaseOpenAiTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.DeepSeekTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiTranslationParams
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.MistralTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelTranslationPromptFamily
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelTranslationPrompts
import eu.kanade.tachiyomi.ui.reader.novel.translation.NvidiaTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OllamaCloudTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OpenRouterTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.normalizeNvidiaBaseUrl
import eu.kanade.tachiyomi.ui.reader.novel.translation.translationModel

/**
 * Subtitle translation with the provider, keys and model set up for the novel reader's AI
 * translation (its global settings).
 */
class NovelReaderAiSubtitleTranslationClient(
    private val preferences: NovelReaderPreferences,
    private val geminiService: GeminiTranslationService,
    private val openRouterService: OpenRouterTranslationService,
    private val deepSeekService: DeepSeekTranslationService,
    private val mistralService: MistralTranslationService,
    private val nvidiaService: NvidiaTranslationService,
    private val ollamaCloudService: OllamaCloudTranslationService,
) : AiSubtitleTranslationClient {

    /**
     * A getter, not a stored value: each access resolves the settings again.
     */
    private val settings: NovelReaderSettings
        get() = preferences.resolveSettings(GLOBAL_SETTINGS_SOURCE_ID)

    /**
     * Combines provider name and model, e.g. "GEMINI:<model>", so translations cached under one
     * model are not reused for another.
     */
    override val fingerprint: String
        get() = settings.let { "${it.translationProvider.name}:${it.translationModel()}" }

    /**
     * The Gemini batch size sets the batch for every provider, not only Gemini.
     */
    override val batchSize: Int
        get() = settings.geminiBatchSize

    override suspend fun translate(
        texts: List<String>,
        sourceLanguage: String,
        targetLanguage: String,
        context: SubtitleTranslationContext,
    ): List<String?>? {
        // Takes one snapshot so the provider, key and model used in this call all come from the
        // same resolution.
        val settings = settings
        // The prompt family depends only on the target language and selects the system prompt used
        // on the non-Gemini path.
        val family = NovelTranslationPromptFamily.forTargetLanguage(targetLanguage)
        // Built once and used by both paths: Gemini's promptModifiers and the OpenAI-style system
        // prompt.
        val instructions = subtitleInstructions(context)
        return when (settings.translationProvider) {
            // Gemini gets no style preset, so the subtitle instructions are its only prompt
            // modifiers.
            NovelTranslationProvider.GEMINI -> geminiService.translateBatch(
                texts,
                GeminiTranslationParams(
                    apiKey = settings.geminiApiKey,
                    model = settings.geminiModel,
                    sourceLang = sourceLanguage,
                    targetLang = targetLanguage,
                    promptMode = settings.geminiPromptMode,
                    stylePreset = null,
                    promptModifiers = instructions,
                    temperature = settings.geminiTemperature,
                    topP = settings.geminiTopP,
                    topK = settings.geminiTopK,
                ),
            )
            // Throws an IllegalStateException. AiSubtitleTranslationProvider catches it and
            // returns Failure when it happens on the first batch.
            NovelTranslationProvider.GEMINI_PRIVATE -> error("Gemini private provider is not available for subtitles")
            else -> {
                // Any provider not matched above is routed through openAiTarget.
                val (service, baseUrl, apiKey) = openAiTarget(settings)
                // Temperature and topP come from the Gemini settings even here, so one pair of
                // values applies to every provider.
                service.translateBatch(
                    texts,
                    AiTranslationRequest(
                        baseUrl = baseUrl,
                        apiKey = apiKey,
                        model = settings.translationModel(),
                        systemPrompt = NovelTranslationPrompts.buildSystemPrompt(
                            NovelTranslationPrompts.classicSystemPrompt(family),
                            null,
                            family,
                            instructions,
                        ),
                        sourceLang = sourceLanguage,
                        targetLang = targetLanguage,
                        temperature = settings.geminiTemperature,
                        topP = settings.geminiTopP,
                    ),
                )
            }
        }
    }

    /**
     * Returns the service, base URL and API key as one triple, so the caller cannot mix values
     * from different providers.
     */
    private fun openAiTarget(settings: NovelReaderSettings): Triple<BaseOpenAiTranslationService, String, String> =
        when (settings.translationProvider) {
            NovelTranslationProvider.OPENROUTER -> Triple(openRouterService, settings.openRouterBaseUrl, settings.openRouterApiKey)
            NovelTranslationProvider.DEEPSEEK -> Triple(deepSeekService, settings.deepSeekBaseUrl, settings.deepSeekApiKey)
            NovelTranslationProvider.MISTRAL -> Triple(mistralService, settings.mistralBaseUrl, settings.mistralApiKey)
            // Only the NVIDIA base URL is normalized before use; the others are passed as stored.
            NovelTranslationProvider.NVIDIA -> Triple(nvidiaService, normalizeNvidiaBaseUrl(settings.nvidiaBaseUrl), settings.nvidiaApiKey)
            else -> Triple(ollamaCloudService, settings.ollamaCloudBaseUrl, settings.ollamaCloudApiKey)
        }

    /**
     * Holds the settings id and the instruction builder, which need no instance state.
     */
    companion object {
        /** No source has this id, so the reader's global settings apply. */
        const val GLOBAL_SETTINGS_SOURCE_ID = -1L

        /** Subtitle rules, plus the title, genre and glossary when known. */
        fun subtitleInstructions(context: SubtitleTranslationContext): String = buildString {
            // The fixed subtitle rules always come first, so each optional line below starts on a
            // new line after them.
            append("These are subtitle lines: keep each one short and spoken, and keep placeholders like \u2060\u20630\u2063\u2060 unchanged.")
            // A null or blank title is left out; the genre hint follows the same rule.
            context.title?.takeIf(String::isNotBlank)?.let { append("\nEpisode title: ").append(it) }
            context.genreHint?.takeIf(String::isNotBlank)?.let { append("\nGenre: ").append(it) }
            // With no glossary terms the header line is left out entirely.
            if (context.glossaryTerms.isNotEmpty()) {
                append("\nTranslate these names consistently: ")
                // A term equal to its rendering is written once: ("Kyoto", "Kyoto") gives "Kyoto"
                // and ("Sensei", "Teacher") gives "Sensei = Teacher", joined with ", ".
                append(context.glossaryTerms.joinToString(", ") { (term, rendering) -> if (term == rendering) term else "$term = $rendering" })
            }
        }
    }
}
