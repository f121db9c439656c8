package eu.kanade.tachiyomi.ui.reader.novel.translation

import eu.kanade.tachiyomi.network.await
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import tachiyomi.core.common.util.lang.withIOContext
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

/**
 * Translates text blocks with the public Google Translate endpoint. Blocks are packed into as
 * few requests as the size limit allows, joined by a blank line, and split back on blank lines.
 * When the split does not give back one piece per block, that request's blocks are translated
 * one by one.
 */
class GoogleTranslationService(
    private val client: OkHttpClient,
) {

    suspend fun translateBatch(
        texts: List<String>,
        params: GoogleTranslationParams,
    ): GoogleTranslationResult = translateBatch(
        baseTextBlocks = texts,
        params = params,
        onLog = {},
        onProgress = { _, _ -> },
    )

    suspend fun translateBatch(
        baseTextBlocks: List<String>,
        params: GoogleTranslationParams,
        onLog: (String) -> Unit,
        onProgress: (Int, Int) -> Unit,
    ): GoogleTranslationResult {
        val source = normalizeGoogleLanguage(params.sourceLang, allowAuto = true)
        val target = normalizeGoogleLanguage(params.targetLang, allowAuto = false)
        val segments = baseTextBlocks.withIndex()
            .filter { it.value.isNotBlank() }
            .map { IndexedValue(it.index, normalizeSegment(it.value)) }
        val requests = packSegments(segments)
        onLog("Google: ${segments.size} segments in ${requests.size} requests ($source -> $target)")

        val translated = LinkedHashMap<Int, String>()
        var failure: Exception? = null
        requests.forEachIndexed { requestIndex, group ->
            onProgress(requestIndex, requests.size)
            val joined = group.joinToString(SEGMENT_SEPARATOR) { it.value }
            val response = requestTextOrNull(joined, source, target, onLog) { failure = it } ?: return@forEachIndexed
            val pieces = splitTranslated(response)
            if (pieces.size == group.size) {
                group.zip(pieces).forEach { (segment, text) -> translated[segment.index] = text }
            } else {
                onLog(
                    "Google: request ${requestIndex + 1} returned ${pieces.size} segments for ${group.size}, " +
                        "translating them one by one",
                )
                group.forEach { segment ->
                    val single = requestTextOrNull(segment.value, source, target, onLog) { failure = it }?.trim() ?: return@forEach
                    if (single.isNotEmpty()) translated[segment.index] = single
                }
            }
        }
        // A failure throws only when nothing was translated; otherwise its blocks are just absent.
        failure?.takeIf { translated.isEmpty() }?.let { throw it }
        onProgress(requests.size, requests.size)
        return GoogleTranslationResult(translated)
    }

    private suspend fun requestText(
        text: String,
        source: String,
        target: String,
        onLog: (String) -> Unit,
    ): String {
        val url = "${resolveTranslationBaseUrl(DEFAULT_BASE_URL)}/translate_a/single".toHttpUrl()
            .newBuilder()
            .addQueryParameter("client", "gtx")
            .addQueryParameter("sl", source)
            .addQueryParameter("tl", target)
            .addQueryParameter("dt", "t")
            .build()
        val request = Request.Builder()
            .url(url)
            .post(FormBody.Builder().add("q", text).build())
            .build()
        val body = withRetry(
            onRetry = { attempt, error, waitMs ->
                onLog("Google: attempt $attempt failed (${formatAiTranslationThrowableForLog(error)}), retry in ${waitMs}ms")
            },
            block = {
            withIOContext {
                client.newCall(request).await().use { response ->
                    if (!response.isSuccessful) {
                        throw TranslationHttpException(
                            response.code,
                            "Google Translate answered ${response.code}",
                            parseRetryAfterMs(response.header("Retry-After")),
                        )
                    }
                    response.body.string()
                }
            }
        })
        return parseGoogleResponse(body)
    }

    private suspend fun requestTextOrNull(
        text: String,
        source: String,
        target: String,
        onLog: (String) -> Unit,
        onFailure: (Exception) -> Unit,
    ): String? = try {
        requestText(text, source, target, onLog)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onLog("Google: request failed (${formatAiTranslationThrowableForLog(e)}), its blocks stay untranslated")
        onFailure(e)
        null
    }

    companion object {
        const val DEFAULT_BASE_URL = "https://translate.googleapis.com"

        /** Characters per request, below the endpoint's limit for one query. */
        const val MAX_REQUEST_CHARS = 4_500

        internal const val SEGMENT_SEPARATOR = "\n\n"

        private val blankLine = Regex("\\n\\s*\\n")
        private val json = Json { ignoreUnknownKeys = true }

        /** A blank line inside a block would split it in two, so it becomes a single line break. */
        internal fun normalizeSegment(text: String): String = text.trim().replace(blankLine, "\n")

        internal fun splitTranslated(text: String): List<String> =
            text.trim().split(blankLine).map { it.trim() }.filter { it.isNotEmpty() }

        /**
         * Groups segments in order so that each group's joined text stays within
         * [MAX_REQUEST_CHARS]; a longer segment goes alone.
         */
        internal fun packSegments(
            segments: List<IndexedValue<String>>,
            maxChars: Int = MAX_REQUEST_CHARS,
        ): List<List<IndexedValue<String>>> {
            val groups = mutableListOf<List<IndexedValue<String>>>()
            var current = mutableListOf<IndexedValue<String>>()
            var length = 0
            segments.forEach { segment ->
                val added = segment.value.length + if (current.isEmpty()) 0 else SEGMENT_SEPARATOR.length
                if (current.isNotEmpty() && length + added > maxChars) {
                    groups += current
                    current = mutableListOf()
                    length = 0
                }
                length += segment.value.length + if (current.isEmpty()) 0 else SEGMENT_SEPARATOR.length
                current += segment
            }
            if (current.isNotEmpty()) groups += current
            return groups
        }

        /**
         * The answer is a nested array whose first element lists the translated sentences; each
         * sentence's first element is its text.
         */
        internal fun parseGoogleResponse(body: String): String {
            val root = json.parseToJsonElement(body).asArrayOrNull()
                ?: throw IllegalStateException("Unexpected Google Translate response")
            val sentences = root.firstOrNull().asArrayOrNull() ?: return ""
            return sentences.joinToString("") { sentence ->
                (sentence as? JsonArray)?.firstOrNull().asStringOrNull().orEmpty()
            }
        }

        /**
         * Accepts a language code ("ru", "zh-CN", "pt_BR") or an English or native language name
         * ("Russian", "русский") and returns the code the endpoint takes. Blank or unknown values
         * give "auto" for a source and are kept as typed for a target.
         */
        fun normalizeGoogleLanguage(value: String, allowAuto: Boolean): String {
            val trimmed = value.trim()
            if (trimmed.isEmpty() || trimmed.equals("auto", ignoreCase = true)) {
                return if (allowAuto) "auto" else "en"
            }
            val codeMatch = Regex("^([a-zA-Z]{2,3})(?:[-_]([a-zA-Z]{2,4}))?$").matchEntire(trimmed)
            val byName = Locale.getAvailableLocales().firstOrNull { locale ->
                locale.language.isNotEmpty() &&
                    (
                        locale.getDisplayLanguage(Locale.ENGLISH).equals(trimmed, ignoreCase = true) ||
                            locale.getDisplayLanguage(locale).equals(trimmed, ignoreCase = true)
                        )
            }
            if (byName != null && (codeMatch == null || trimmed.length > 3)) {
                return byName.language
            }
            if (codeMatch != null) {
                val language = codeMatch.groupValues[1].lowercase()
                val region = codeMatch.groupValues[2]
                return when {
                    region.isEmpty() -> language
                    // The endpoint distinguishes these two by region only.
                    language == "zh" || language == "pt" -> "$language-${region.uppercase()}"
                    else -> language
                }
            }
            return if (allowAuto) "auto" else trimmed
        }
    }
}
