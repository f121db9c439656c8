/*
 * Handles two lookups on text the reader selects: translating the selection with an AI provider,
 * and looking a single term up in Wiktionary's definition service. Each suspend call trims its
 * input and rejects empty or too-long input before any network work. The failures each call
 * catches become an Unavailable outcome carrying a NovelSelectedTextTranslationErrorReason instead
 * of being thrown, and results come back wrapped in Success. Translation hands the text to the
 * chapter translation processor as a one-item batch with adjusted settings. The dictionary fetches
 * JSON through the injected network client and parses it in its companion. Both dependencies are
 * lambdas, called anew on every request.
 */
package eu.kanade.tachiyomi.ui.reader.novel.translation

import eu.kanade.tachiyomi.data.translation.NovelChapterTranslationProcessor
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.network.await
import eu.kanade.tachiyomi.ui.reader.novel.NovelDictionaryEntry
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextTranslationErrorReason
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import org.jsoup.Jsoup
import tachiyomi.core.common.util.lang.withIOContext
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.IOException

/**
 * translate trims text before using it, and provider and targetLanguage override the matching
 * fields of settings.
 */
data class NovelSelectedTextTranslationRequest(
    val text: String,
    val targetLanguage: String,
    val provider: NovelTranslationProvider,
    val settings: NovelReaderSettings,
)

/**
 * sourceText is the trimmed selection, so "  hi " comes back as "hi".
 */
data class NovelSelectedTextTranslationResult(
    val sourceText: String,
    val translatedText: String,
    val targetLanguage: String,
)

/**
 * Failures that translate catches end up here as Unavailable; any other exception still propagates
 * to the caller.
 */
sealed interface NovelSelectedTextTranslationProviderOutcome {
    data class Success(val result: NovelSelectedTextTranslationResult) : NovelSelectedTextTranslationProviderOutcome

    data class Unavailable(val reason: NovelSelectedTextTranslationErrorReason) : NovelSelectedTextTranslationProviderOutcome
}

/** Translates a selection with the chosen AI provider, the reader's keys and models. */
class NovelSelectedTextTranslationProvider(
    private val processor: () -> NovelChapterTranslationProcessor = { Injekt.get() },
) {
    // Checks run on the trimmed text, so whitespace never counts toward the limit: 1,000
    // characters pass, 1,001 give TooLongSelection.
    suspend fun translate(request: NovelSelectedTextTranslationRequest): NovelSelectedTextTranslationProviderOutcome {
        val text = request.text.trim()
        val reason = when {
            text.isEmpty() -> NovelSelectedTextTranslationErrorReason.EmptySelection
            text.length > MAX_SELECTION_CHARS -> NovelSelectedTextTranslationErrorReason.TooLongSelection
            else -> null
        }
        if (reason != null) return NovelSelectedTextTranslationProviderOutcome.Unavailable(reason)
        // Only provider, target language and batch size change; keys, models and the other
        // settings come from the caller's settings.
        val settings = request.settings.copy(
            translationProvider = request.provider,
            geminiTargetLang = request.targetLanguage,
            geminiBatchSize = 1,
        )
        // IOException maps to NetworkFailure and IllegalStateException to BackendUnavailable, both
        // with the exception's message; other exceptions are not caught here.
        val translated = try {
            processor().requestTranslationBatch(listOf(text), settings, onLog = null)
        } catch (e: IOException) {
            return unavailable(NovelSelectedTextTranslationErrorReason.NetworkFailure(e.message))
        } catch (e: IllegalStateException) {
            return unavailable(NovelSelectedTextTranslationErrorReason.BackendUnavailable(e.message))
        }
        // Only the first returned element is used; a null result, an empty list or a blank first
        // element all give ParserFailure.
        val answer = translated?.firstOrNull()?.trim()?.takeIf { it.isNotEmpty() }
            ?: return unavailable(NovelSelectedTextTranslationErrorReason.ParserFailure)
        return NovelSelectedTextTranslationProviderOutcome.Success(
            NovelSelectedTextTranslationResult(text, answer, request.targetLanguage),
        )
    }

    private fun unavailable(reason: NovelSelectedTextTranslationErrorReason) =
        NovelSelectedTextTranslationProviderOutcome.Unavailable(reason)

    companion object {
        // Counted in characters of the trimmed selection.
        const val MAX_SELECTION_CHARS = 1_000
    }
}

/**
 * lookup trims term, and wordLang must equal a top-level key of the service's JSON, such as "en".
 */
data class NovelDictionaryRequest(
    val term: String,
    val wordLang: String,
    val targetLangCode: String,
)

/**
 * entries is empty, still as a success, when the word is unknown or has no usable senses in the
 * requested language.
 */
data class NovelDictionaryResult(
    val term: String,
    val entries: List<NovelDictionaryEntry>,
)

sealed interface NovelDictionaryProviderOutcome {
    data class Success(val result: NovelDictionaryResult) : NovelDictionaryProviderOutcome

    data class Unavailable(val reason: NovelSelectedTextTranslationErrorReason) : NovelDictionaryProviderOutcome
}

/**
 * Looks a term up in Wiktionary's definition service, which lists a word's senses by the language
 * of the word; the entries of [NovelDictionaryRequest.wordLang] are kept.
 */
class NovelDictionaryProvider(
    private val network: () -> NetworkHelper = { Injekt.get() },
) {
    // Same guards as translate, but with a 64-character limit on the trimmed term.
    suspend fun lookup(request: NovelDictionaryRequest): NovelDictionaryProviderOutcome {
        val term = request.term.trim()
        if (term.isEmpty()) return unavailable(NovelSelectedTextTranslationErrorReason.EmptySelection)
        if (term.length > MAX_TERM_CHARS) return unavailable(NovelSelectedTextTranslationErrorReason.TooLongSelection)
        val url = (System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL)
            .trimEnd('/').toHttpUrl().newBuilder()
            .addPathSegments("api/rest_v1/page/definition")
            .addPathSegment(term)
            .build()
        val body: String? = try {
            // The request and the body read run in the IO context, and use closes the response in
            // every branch.
            withIOContext {
                network().client.newCall(Request.Builder().url(url).build()).await().use { response ->
                    when {
                        // An unknown word is an empty result, not a failure.
                        response.code == 404 -> null
                        // Thrown only to leave the use block; it is caught just below and becomes
                        // BackendUnavailable, for example "HTTP 503".
                        !response.isSuccessful -> throw DictionaryHttpException(response.code)
                        else -> response.body.string()
                    }
                }
            }
        } catch (e: DictionaryHttpException) {
            return unavailable(NovelSelectedTextTranslationErrorReason.BackendUnavailable("HTTP ${e.code}"))
        } catch (e: IOException) {
            // DictionaryHttpException is not an IOException, so only real transport errors reach
            // this branch.
            return unavailable(NovelSelectedTextTranslationErrorReason.NetworkFailure(e.message))
        }
        // A null body from a 404 skips parsing and yields an empty list. Malformed JSON, or
        // elements of the wrong kind (which make the jsonObject or jsonArray casts throw), give
        // ParserFailure.
        val entries = try {
            body?.let { parseDefinitions(it, term, request.wordLang) }.orEmpty()
        } catch (e: SerializationException) {
            return unavailable(NovelSelectedTextTranslationErrorReason.ParserFailure)
        } catch (e: IllegalArgumentException) {
            return unavailable(NovelSelectedTextTranslationErrorReason.ParserFailure)
        }
        // Success is returned even when entries is empty.
        return NovelDictionaryProviderOutcome.Success(NovelDictionaryResult(term, entries))
    }

    private fun unavailable(reason: NovelSelectedTextTranslationErrorReason) =
        NovelDictionaryProviderOutcome.Unavailable(reason)

    private class DictionaryHttpException(val code: Int) : Exception("HTTP $code")

    companion object {
        const val DEFAULT_BASE_URL = "https://en.wiktionary.org"
        // A non-blank value replaces DEFAULT_BASE_URL for the next lookup.
        const val BASE_URL_PROPERTY = "aurora.dictionary.baseUrl"
        private const val MAX_TERM_CHARS = 64
        private val json = Json { ignoreUnknownKeys = true }

        /** `{"<lang>": [{"partOfSpeech": ..., "definitions": [{"definition": "<html>"}]}]}` */
        internal fun parseDefinitions(body: String, term: String, wordLang: String): List<NovelDictionaryEntry> {
            // A root that is not a JSON object throws, and lookup reports that as ParserFailure.
            val byLanguage = json.parseToJsonElement(body).jsonObject
            // A missing language key means no entries, not an error.
            val usages = byLanguage[wordLang]?.jsonArray ?: return emptyList()
            return usages.map { usage ->
                val fields = usage.jsonObject
                // Each usage keeps the trimmed term as its headword, and its definitions' HTML is
                // reduced to plain text. Blank texts are dropped, then usages with no definitions
                // left are dropped, so [{"definition":"<b></b>"}] removes the whole usage.
                NovelDictionaryEntry(
                    headword = term,
                    partOfSpeech = fields["partOfSpeech"]?.jsonPrimitive?.content,
                    definitions = fields["definitions"]?.jsonArray.orEmpty()
                        .mapNotNull { it.jsonObject["definition"]?.jsonPrimitive?.content }
                        .map { Jsoup.parse(it).text() }
                        .filter { it.isNotBlank() },
                )
            }.filter { it.definitions.isNotEmpty() }
        }
    }
}
