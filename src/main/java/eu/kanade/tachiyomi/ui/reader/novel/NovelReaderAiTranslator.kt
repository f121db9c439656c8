/*
 * Runs a one-request connection test against each OpenAI-style translation provider. Every public
 * ping takes that provider's service from Injekt and hands it to ping. ping builds a minimal
 * request from the given base URL, key and model and asks the service to test the connection. A
 * false answer becomes an IllegalStateException through check, and errors thrown by the service
 * pass through unchanged, so callers treat any exception as a failed test.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.translation.AiTranslationRequest
import eu.kanade.tachiyomi.ui.reader.novel.translation.BaseOpenAiTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.DeepSeekTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.MistralTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.NvidiaTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OllamaCloudTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OpenRouterTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.normalizeNvidiaBaseUrl
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The connection tests of the reader's AI providers: one short request with the stored base URL,
 * key and model; a provider that answers with no content fails the test.
 */
class NovelReaderAiTranslator {

    suspend fun pingOpenRouter(baseUrl: String, apiKey: String, model: String) =
        ping(Injekt.get<OpenRouterTranslationService>(), baseUrl, apiKey, model)

    suspend fun pingDeepSeek(baseUrl: String, apiKey: String, model: String) =
        ping(Injekt.get<DeepSeekTranslationService>(), baseUrl, apiKey, model)

    suspend fun pingMistral(baseUrl: String, apiKey: String, model: String) =
        ping(Injekt.get<MistralTranslationService>(), baseUrl, apiKey, model)

    /**
     * The NVIDIA base URL is passed through normalizeNvidiaBaseUrl before the ping; the other
     * providers get the URL exactly as given.
     */
    suspend fun pingNvidia(baseUrl: String, apiKey: String, model: String) =
        ping(Injekt.get<NvidiaTranslationService>(), normalizeNvidiaBaseUrl(baseUrl), apiKey, model)

    suspend fun pingOllamaCloud(baseUrl: String, apiKey: String, model: String) =
        ping(Injekt.get<OllamaCloudTranslationService>(), baseUrl, apiKey, model)

    /**
     * The request has an empty system prompt and English as both source and target language; only
     * the base URL, key and model differ between providers.
     */
    private suspend fun ping(service: BaseOpenAiTranslationService, baseUrl: String, apiKey: String, model: String) {
        val answered = service.testConnection(
            AiTranslationRequest(
                baseUrl = baseUrl,
                apiKey = apiKey,
                model = model,
                systemPrompt = "",
                sourceLang = "English",
                targetLang = "English",
                temperature = 0f,
                topP = 1f,
            ),
        )
        // Reached only when testConnection returned without throwing; a false result throws here
        // with this message.
        check(answered) { "The provider answered without content" }
    }
}
