/*
 * Translates batches of text with the Gemini generateContent API and lists the models that support
 * it. translateBatch picks a prompt family from the target language and builds the system prompt
 * through the resolver and shared prompt helpers. It then passes the prompt to generate, which
 * sends one request through withRetry and parses the reply with parseGenerateContent. HTTP errors
 * become TranslationHttpException values carrying the status code and any Retry-After delay. The
 * API key travels as a header for generation but as a query parameter for model listing.
 */
package eu.kanade.tachiyomi.ui.reader.novel.translation

import eu.kanade.tachiyomi.network.await
import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationStylePreset
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import tachiyomi.core.common.util.lang.withIOContext

/**
 * apiKey and model shape the request header and URL, and the prompt fields feed the system prompt.
 * The sampling fields plus budgetTokens fill generationConfig.
 */
data class GeminiTranslationParams(
    val apiKey: String,
    val model: String,
    val sourceLang: String,
    val targetLang: String,
    val promptMode: GeminiPromptMode,
    val stylePreset: NovelTranslationStylePreset?,
    val promptModifiers: String,
    val temperature: Float,
    val topP: Float,
    val topK: Int,
    /** Thinking budget in tokens; 0 or less leaves the model's default. */
    val budgetTokens: Int = 0,
)

/**
 * Translates with the Gemini API (`POST {base}/v1beta/models/{model}:generateContent`).
 * Rate limits and server errors are retried.
 */
class GeminiTranslationService(
    private val client: OkHttpClient,
    private val json: Json,
    private val promptResolver: GeminiPromptResolver,
) {

    suspend fun translateBatch(
        texts: List<String>,
        params: GeminiTranslationParams,
        onLog: ((String) -> Unit)? = null,
    ): List<String?>? {
        // An empty batch returns an empty list without resolving a prompt or calling the API.
        if (texts.isEmpty()) return emptyList()
        // The same family drives both the resolver's base prompt and buildSystemPrompt, so both
        // follow the target language.
        val family = NovelTranslationPromptFamily.forTargetLanguage(params.targetLang)
        val systemPrompt = NovelTranslationPrompts.buildSystemPrompt(
            promptResolver.resolveSystemPrompt(params.promptMode, family),
            params.stylePreset,
            family,
            params.promptModifiers,
        )
        val content = generate(
            params = params,
            systemPrompt = systemPrompt,
            userMessage = NovelTranslationPrompts.buildUserMessage(texts, params.sourceLang, params.targetLang),
            onLog = onLog,
        ) ?: return null
        return NovelTranslationPrompts.parseSegments(content, texts.size)
    }

    suspend fun testConnection(params: GeminiTranslationParams): Boolean {
        // Uses a fixed system prompt in place of the resolved one; HTTP failures that escape
        // withRetry are thrown rather than returned as false.
        return !generate(params, "Reply with the single word OK.", "ping", null).isNullOrBlank()
    }

    /** Models that support generateContent, without the "models/" prefix, sorted. */
    suspend fun fetchModels(apiKey: String): List<String> {
        // A blank key returns an empty list without any request.
        if (apiKey.isBlank()) return emptyList()
        val url = "${resolveTranslationBaseUrl(DEFAULT_BASE_URL)}/v1beta/models".toHttpUrl().newBuilder()
            .addQueryParameter("key", apiKey)
            .build()
        // A non-2xx status yields null and so an empty list; this call has no retry.
        val body = withIOContext {
            client.newCall(Request.Builder().url(url).get().build()).await().use { response ->
                if (!response.isSuccessful) return@withIOContext null
                response.body.string()
            }
        } ?: return emptyList()
        val root = runCatching { json.parseToJsonElement(body) as? JsonObject }.getOrNull() ?: return emptyList()
        // Models with no supportedGenerationMethods field are kept, while those whose list lacks
        // generateContent are dropped. "models/abc" becomes "abc", and blank or duplicate names
        // are removed before sorting.
        return root["models"].asArrayOrNull().orEmpty()
            .mapNotNull { it.asObjectOrNull() }
            .filter { model ->
                model["supportedGenerationMethods"].asArrayOrNull()
                    ?.any { it.asStringOrNull() == "generateContent" } ?: true
            }
            .mapNotNull { it["name"].asStringOrNull()?.removePrefix("models/")?.trim()?.takeIf(String::isNotEmpty) }
            .distinct()
            .sorted()
    }

    internal fun buildRequestBody(params: GeminiTranslationParams, systemPrompt: String, userMessage: String): String {
        return buildJsonObject {
            putJsonObject("systemInstruction") {
                putJsonArray("parts") { addJsonObject { put("text", systemPrompt) } }
            }
            putJsonArray("contents") {
                addJsonObject {
                    put("role", "user")
                    putJsonArray("parts") { addJsonObject { put("text", userMessage) } }
                }
            }
            putJsonObject("generationConfig") {
                put("temperature", params.temperature)
                put("topP", params.topP)
                put("topK", params.topK)
                // thinkingConfig is sent only for a positive budget: 0 or -1 omit it, while 1024
                // sends thinkingBudget 1024.
                if (params.budgetTokens > 0) {
                    putJsonObject("thinkingConfig") { put("thinkingBudget", params.budgetTokens) }
                }
            }
        }.toString()
    }

    private suspend fun generate(
        params: GeminiTranslationParams,
        systemPrompt: String,
        userMessage: String,
        onLog: ((String) -> Unit)?,
    ): String? {
        // Accepts both "abc" and "models/abc" so the URL never holds the prefix twice.
        val model = params.model.trim().removePrefix("models/")
        val request = Request.Builder()
            .url("${resolveTranslationBaseUrl(DEFAULT_BASE_URL)}/v1beta/models/$model:generateContent")
            .header("x-goog-api-key", params.apiKey)
            .post(buildRequestBody(params, systemPrompt, userMessage).toRequestBody(JSON_MEDIA_TYPE))
            .build()
        // Every run of the block reuses the same built request, and onRetry only logs the attempt
        // number, the error and the wait.
        val body = withRetry(
            onRetry = { attempt, error, waitMs ->
                onLog?.invoke("[Gemini] attempt $attempt failed (${formatAiTranslationThrowableForLog(error)}), retry in ${waitMs}ms")
            },
            block = {
            withIOContext {
                client.newCall(request).await().use { response ->
                    val text = response.body.string()
                    // The status code and Retry-After milliseconds travel in the exception, so the
                    // retry logic can tell rate limits and server errors apart from other
                    // failures.
                    if (!response.isSuccessful) {
                        throw TranslationHttpException(
                            response.code,
                            "Gemini answered ${response.code}: ${text.take(300)}",
                            parseRetryAfterMs(response.header("Retry-After")),
                        )
                    }
                    text
                }
            }
        })
        return parseGenerateContent(body)
    }

    /** The text parts of the first candidate, joined; null when there are none. */
    internal fun parseGenerateContent(body: String): String? {
        // Invalid JSON or no candidates give null. Parts flagged thought true are skipped, and the
        // text of the rest is joined with no separator. Parts without text add nothing, and a
        // blank result is null.
        val root = runCatching { json.parseToJsonElement(body) as? JsonObject }.getOrNull() ?: return null
        val candidate = root["candidates"].asArrayOrNull()?.firstOrNull().asObjectOrNull() ?: return null
        return candidate["content"].asObjectOrNull()?.get("parts").asArrayOrNull().orEmpty()
            .mapNotNull { part -> part.asObjectOrNull()?.takeIf { it["thought"]?.toString() != "true" } }
            .joinToString("") { it["text"].asStringOrNull().orEmpty() }
            .takeIf { it.isNotBlank() }
    }

    companion object {
        /**
         * Both generation and model listing pass this through resolveTranslationBaseUrl before
         * appending their /v1beta paths.
         */
        const val DEFAULT_BASE_URL = "https://generativelanguage.googleapis.com"
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }
}
