/*
 * Sends chat-completion requests to services that follow the OpenAI API and turns the first answer
 * into translated segments. A public call builds a prompt, then requestCompletion serializes it
 * with buildRequestBody, calls execute until it gets a final outcome, and hands a successful body
 * to parseCompletion. Subclasses only supply a name, a default base URL and optional headers. Some
 * also add a translateBatch overload that turns their own parameter type into an
 * AiTranslationRequest. Model listing goes to a lazily created models service that shares the same
 * client and JSON instance.
 */
package eu.kanade.tachiyomi.ui.reader.novel.translation

import eu.kanade.tachiyomi.network.await
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import tachiyomi.core.common.util.lang.withIOContext
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * What one AI translation request needs, whatever the provider.
 */
data class AiTranslationRequest(
    val baseUrl: String,
    val apiKey: String?,
    val model: String,
    val systemPrompt: String,
    val sourceLang: String,
    val targetLang: String,
    val temperature: Float,
    val topP: Float,
)

/**
 * A provider that speaks the OpenAI chat-completions API (`POST {base}/chat/completions`,
 * `GET {base}/models`). Rate limits (429) and server errors (5xx) are retried.
 */
abstract class BaseOpenAiTranslationService(
    protected val client: OkHttpClient,
    protected val json: Json,
) {
    protected abstract val providerName: String

    /**
     * Used by endpoint whenever the caller's base URL is blank after trimming.
     */
    abstract val defaultBaseUrl: String

    /**
     * Total requests per completion, the first included: with 3 there are at most two waits before
     * requestCompletion gives up.
     */
    protected open val maxAttempts: Int = 3

    /**
     * Fixed wait, not grown per attempt. It is used when a retriable response has no usable
     * Retry-After value and after every network IOException.
     */
    protected open val baseRetryDelayMs: Long = 2_000L

    /**
     * Applied to every chat request after the Authorization header and also passed to model
     * listing. OkHttp's header() replaces a value with the same name, so an entry here wins over
     * the bearer token.
     */
    protected open fun extraHeaders(): Map<String, String> = emptyMap()

    private val modelsService by lazy { BaseOpenAiModelsService(client, json) }

    /**
     * Translates [texts] in one request. Returns one entry per text (null where the answer lacks
     * it), or null when the provider returned no content.
     */
    suspend fun translateBatch(
        texts: List<String>,
        request: AiTranslationRequest,
        onLog: ((String) -> Unit)? = null,
    ): List<String?>? {
        // No request is sent for an empty batch; an empty list is distinct from the null that
        // means the provider gave no content.
        if (texts.isEmpty()) return emptyList()
        val content = requestCompletion(
            request = request,
            userMessage = NovelTranslationPrompts.buildUserMessage(texts, request.sourceLang, request.targetLang),
            onLog = onLog,
        ) ?: return null
        // The input count is passed so the result can hold one entry per text.
        return NovelTranslationPrompts.parseSegments(content, texts.size)
    }

    /**
     * Sends a one-word request; true when the provider answers with any content.
     */
    suspend fun testConnection(request: AiTranslationRequest): Boolean {
        // Swaps in a fixed system prompt but keeps model, URL, key and sampling values, so the
        // test checks the configuration used for translation. Failure responses and exhausted
        // retries throw instead of returning false.
        val content = requestCompletion(
            request = request.copy(systemPrompt = "Reply with the single word OK."),
            userMessage = "ping",
            onLog = null,
        )
        // False only when the call succeeded but the reply was empty, blank or unparseable, since
        // parseCompletion maps all of these to null.
        return !content.isNullOrBlank()
    }

    suspend fun fetchModels(baseUrl: String, apiKey: String): List<String> {
        // Uses the same base-URL handling as chat requests, plus this provider's extra headers.
        return modelsService.fetchModelIds(endpoint(baseUrl), apiKey, extraHeaders())
    }

    protected fun endpoint(baseUrl: String): String =
        resolveTranslationBaseUrl(baseUrl.trim().ifEmpty { defaultBaseUrl }.trimEnd('/'))

    internal fun buildRequestBody(request: AiTranslationRequest, userMessage: String): String {
        return buildJsonObject {
            put("model", request.model)
            putJsonArray("messages") {
                if (request.systemPrompt.isNotBlank()) {
                    addJsonObject {
                        put("role", "system")
                        put("content", request.systemPrompt)
                    }
                }
                addJsonObject {
                    put("role", "user")
                    put("content", userMessage)
                }
            }
            put("temperature", request.temperature)
            put("top_p", request.topP)
            // A blank system prompt leaves only the user message in the array. Streaming is off,
            // so the whole answer arrives as one JSON body, which parseCompletion reads in one go.
            put("stream", false)
        }.toString()
    }

    private suspend fun requestCompletion(
        request: AiTranslationRequest,
        userMessage: String,
        onLog: ((String) -> Unit)?,
    ): String? {
        val url = "${endpoint(request.baseUrl)}/chat/completions"
        val body = buildRequestBody(request, userMessage)
        var attempt = 1
        // Trace with maxAttempts 3: two retriable outcomes log "retry 2/3" and "retry 3/3" and
        // wait; a third throws "gave up after 3 attempts". A Success or Failure ends the loop at
        // once.
        while (true) {
            when (val outcome = execute(url, request.apiKey, body)) {
                is BaseOpenAiRequestOutcome.Success -> return parseCompletion(outcome.body)
                is BaseOpenAiRequestOutcome.Failure -> throw IOException("[$providerName] ${outcome.message}")
                is BaseOpenAiRequestOutcome.Retriable -> {
                    if (attempt >= maxAttempts) {
                        throw IOException("[$providerName] ${outcome.message} (gave up after $attempt attempts)")
                    }
                    onLog?.invoke("[$providerName] ${outcome.message}, retry ${attempt + 1}/$maxAttempts in ${outcome.waitMs}ms")
                    delay(outcome.waitMs)
                    attempt++
                }
            }
        }
    }

    private suspend fun execute(url: String, apiKey: String?, body: String): BaseOpenAiRequestOutcome {
        val builder = Request.Builder()
            .url(url)
            .post(body.toRequestBody(JSON_MEDIA_TYPE))
        // A blank or null key sends no Authorization header at all rather than an empty bearer
        // value.
        apiKey?.takeIf { it.isNotBlank() }?.let { builder.header("Authorization", "Bearer $it") }
        extraHeaders().forEach { (name, value) -> builder.header(name, value) }
        return try {
            withIOContext {
                // The body is read before the status is checked so error messages can quote it,
                // and use closes the response on every path.
                client.newCall(builder.build()).await().use { response ->
                    val text = response.body.string()
                    when {
                        response.isSuccessful -> BaseOpenAiRequestOutcome.Success(text)
                        // 429 and any 5xx are retried, honouring Retry-After when
                        // parseRetryAfterMs yields a value. Other non-2xx codes such as 401 or 404
                        // fail at once with up to 300 characters of the body.
                        response.code == 429 || response.code >= 500 -> BaseOpenAiRequestOutcome.Retriable(
                            waitMs = parseRetryAfterMs(response.header("Retry-After")) ?: baseRetryDelayMs,
                            message = "HTTP ${response.code}",
                        )
                        else -> BaseOpenAiRequestOutcome.Failure("HTTP ${response.code}: ${text.take(300)}")
                    }
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so a cancelled coroutine stops instead of being treated as a network error
            // and retried.
            throw e
        } catch (e: IOException) {
            // Connection and read errors count as retriable and wait the base delay.
            BaseOpenAiRequestOutcome.Retriable(baseRetryDelayMs, formatAiTranslationThrowableForLog(e))
        }
    }

    /** The first choice's message content, or null when there is none. */
    internal fun parseCompletion(body: String): String? {
        // Malformed JSON, a non-object root, missing or empty choices, a non-object message and
        // blank content all give null rather than throwing.
        val root = runCatching { json.parseToJsonElement(body) as? JsonObject }.getOrNull() ?: return null
        val choice = root["choices"].asArrayOrNull()?.firstOrNull().asObjectOrNull() ?: return null
        return choice["message"].asObjectOrNull()?.get("content").asStringOrNull()
            ?.takeIf { it.isNotBlank() }
    }

    companion object {
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }
}

/**
 * Only adds a title header to every request; the default base URL applies when the user leaves it
 * blank.
 */
class OpenRouterTranslationService(client: OkHttpClient, json: Json) : BaseOpenAiTranslationService(client, json) {
    override val providerName = "OpenRouter"
    override val defaultBaseUrl = "https://openrouter.ai/api/v1"
    override fun extraHeaders() = mapOf("X-Title" to "Aurora")
}

class NvidiaTranslationService(client: OkHttpClient, json: Json) : BaseOpenAiTranslationService(client, json) {
    override val providerName = "NVIDIA"
    override val defaultBaseUrl = NVIDIA_DEFAULT_BASE_URL

    /**
     * Maps the provider's own parameters onto the shared request. It normalizes the base URL and
     * builds the system prompt with no style preset and with the family chosen from the target
     * language.
     */
    suspend fun translateBatch(
        texts: List<String>,
        params: NvidiaTranslationParams,
        systemPrompt: String,
        onLog: ((String) -> Unit)? = null,
    ): List<String?>? = translateBatch(
        texts,
        AiTranslationRequest(
            baseUrl = normalizeNvidiaBaseUrl(params.baseUrl),
            apiKey = params.apiKey,
            model = params.model,
            systemPrompt = NovelTranslationPrompts.buildSystemPrompt(
                systemPrompt,
                null,
                NovelTranslationPromptFamily.forTargetLanguage(params.targetLang),
                params.promptModifiers,
            ),
            sourceLang = params.sourceLang,
            targetLang = params.targetLang,
            temperature = params.temperature,
            topP = params.topP,
        ),
        onLog,
    )
}

class OllamaCloudTranslationService(client: OkHttpClient, json: Json) : BaseOpenAiTranslationService(client, json) {
    override val providerName = "Ollama Cloud"
    override val defaultBaseUrl = "https://ollama.com/v1"
}

class AirforceTranslationService(client: OkHttpClient, json: Json) : BaseOpenAiTranslationService(client, json) {
    override val providerName = "Airforce"
    override val defaultBaseUrl = "https://api.airforce/v1"

    /**
     * The base URL is passed as given, though endpoint still trims it and falls back to the
     * default. The modifier list is joined into one newline-separated string.
     */
    suspend fun translateBatch(
        texts: List<String>,
        params: AirforceTranslationParams,
        systemPrompt: String,
        onLog: ((String) -> Unit)? = null,
    ): List<String?>? = translateBatch(
        texts,
        AiTranslationRequest(
            baseUrl = params.baseUrl,
            apiKey = params.apiKey,
            model = params.model,
            systemPrompt = NovelTranslationPrompts.buildSystemPrompt(
                systemPrompt,
                null,
                NovelTranslationPromptFamily.forTargetLanguage(params.targetLang),
                params.promptModifiers.joinToString("\n"),
            ),
            sourceLang = params.sourceLang,
            targetLang = params.targetLang,
            temperature = params.temperature,
            topP = params.topP,
        ),
        onLog,
    )
}

/**
 * DeepSeek and Mistral take their system prompt from a resolver of (mode, family).
 */
class DeepSeekTranslationService(
    client: OkHttpClient,
    json: Json,
    val systemPromptResolver: (eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode, NovelTranslationPromptFamily) -> String,
) : BaseOpenAiTranslationService(client, json) {
    /**
     * The application lambda is called, and a new resolver is created, each time the prompt
     * resolver is invoked, not once at construction.
     */
    constructor(client: OkHttpClient, json: Json, application: () -> android.app.Application) :
        this(client, json, { mode, family -> DeepSeekPromptResolver(application()).resolveSystemPrompt(mode, family) })

    override val providerName = "DeepSeek"
    override val defaultBaseUrl = "https://api.deepseek.com"
}

class MistralTranslationService(
    client: OkHttpClient,
    json: Json,
    val systemPromptResolver: (eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode, NovelTranslationPromptFamily) -> String,
) : BaseOpenAiTranslationService(client, json) {
    /**
     * Same shape as the DeepSeek constructor: a fresh resolver per call, built from the
     * application supplied at that moment.
     */
    constructor(client: OkHttpClient, json: Json, application: () -> android.app.Application) :
        this(client, json, { mode, family -> MistralPromptResolver(application()).resolveSystemPrompt(mode, family) })

    override val providerName = "Mistral"
    override val defaultBaseUrl = "https://api.mistral.ai/v1"
}

const val NVIDIA_DEFAULT_BASE_URL = "https://integrate.api.nvidia.com/v1"

/**
 * NVIDIA's OpenAI-style API lives under /v1: a blank value gives the default URL, a bare host
 * gets /v1 added, and a pasted endpoint URL (…/chat/completions, …/models) is cut back to its base.
 */
fun normalizeNvidiaBaseUrl(baseUrl: String): String {
    var url = baseUrl.trim().trimEnd('/')
    if (url.isEmpty()) return NVIDIA_DEFAULT_BASE_URL
    url = url.removeSuffix("/chat/completions").removeSuffix("/models").trimEnd('/')
    if (!url.startsWith("http://") && !url.startsWith("https://")) url = "https://$url"
    return if (url.endsWith("/v1")) url else "$url/v1"
}
