/*
 * Runs the AI translation services against TranslationStubServer, which each test starts and
 * reaches through a system property. Answers are expected as each segment upper-cased behind a
 * bracketed target language. The stub records request lines in order and can fail a set number of
 * following requests with a given status. Covered here: chat-completion style translation and
 * model listing, retries on 5xx and 429 until the attempts run out, Gemini prompt resolution and
 * generateContent, parsing of indexed segments, and base URL handling.
 */
package eu.kanade.tachiyomi.ui.reader.novel.translation

import android.app.Application
import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationStylePreset
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.TranslationStubServer
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class AiTranslationServicesTest {

    private lateinit var stub: TranslationStubServer
    private val client = OkHttpClient()
    /**
     * Unknown keys are ignored, so response fields that the services do not model do not fail
     * decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Declared as a getter, so each read returns the Robolectric application of the test that is
     * running.
     */
    private val application: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        stub = TranslationStubServer().start()
        // Set before any service call so that base URLs resolve to the stub; tearDown clears it so
        // it does not carry into other tests.
        System.setProperty(TRANSLATION_BASE_URL_PROPERTY, stub.baseUrl)
    }

    @After
    fun tearDown() {
        System.clearProperty(TRANSLATION_BASE_URL_PROPERTY)
        stub.stop()
    }

    /**
     * Targets the service's own default base URL, which the property then redirects to the stub.
     */
    private fun request(service: BaseOpenAiTranslationService) = AiTranslationRequest(
        baseUrl = service.defaultBaseUrl,
        apiKey = "key",
        model = "stub-model-a",
        systemPrompt = NovelTranslationPrompts.classicSystemPrompt(NovelTranslationPromptFamily.GEMINI),
        sourceLang = "English",
        targetLang = "German",
        temperature = 0.7f,
        topP = 0.9f,
    )

    @Test
    fun `openai style provider translates segments and lists models`() = runBlocking {
        val service = OpenRouterTranslationService(client, json)
        // Both segments go in one chat request, as the single POST in the request log shows.
        val translated = service.translateBatch(listOf("One", "Two"), request(service))
        assertEquals(listOf("[German] ONE", "[German] TWO"), translated)
        assertEquals(listOf("stub-model-a", "stub-model-b"), service.fetchModels(service.defaultBaseUrl, "key"))
        // The stub keeps the default URL's /api/v1 path under its own host.
        assertEquals(listOf("POST /api/v1/chat/completions", "GET /api/v1/models"), stub.requests)
    }

    @Test
    fun `server errors are retried until the attempts run out`() = runBlocking {
        val service = DeepSeekTranslationService(client, json) { application }
        // Two 503 replies and then a success make three requests. Three 429 replies below then
        // exhaust the attempts, so each call gets at most three.
        stub.failNext(2, 503)
        assertEquals(listOf("[German] ONE"), service.translateBatch(listOf("One"), request(service)))
        assertEquals(3, stub.requests.size)

        stub.failNext(3, 429)
        assertThrows(IOException::class.java) {
            runBlocking { service.translateBatch(listOf("One"), request(service)) }
        }
        // Ends the block with Unit, so runBlocking returns Unit rather than the exception that
        // assertThrows returns; JUnit 4 runs only test methods that return void.
        Unit
    }

    @Test
    fun `gemini uses the adult prompt asset and translates through generateContent`() = runBlocking {
        val resolver = GeminiPromptResolver(application)
        // The resolved prompts are checked only by substring.
        val adult = resolver.resolveSystemPrompt(GeminiPromptMode.ADULT_18, NovelTranslationPromptFamily.GEMINI)
        assertTrue(adult.contains("adult (18+)"))
        assertTrue(
            resolver.resolveSystemPrompt(GeminiPromptMode.CLASSIC, NovelTranslationPromptFamily.ENGLISH_FAMILY)
                .contains("naturally in English"),
        )

        val service = GeminiTranslationService(client, json, resolver)
        // One 500 before the generateContent call is retried within the same translateBatch.
        stub.failNext(1, 500)
        val translated = service.translateBatch(
            texts = listOf("Night fell.", "She ran."),
            params = GeminiTranslationParams(
                apiKey = "key",
                model = "models/stub-gemini-flash",
                sourceLang = "auto",
                targetLang = "Russian",
                promptMode = GeminiPromptMode.ADULT_18,
                stylePreset = NovelTranslationStylePreset.MINIMAL,
                promptModifiers = "",
                temperature = 1f,
                topP = 0.95f,
                topK = 40,
            ),
        )
        assertEquals(listOf("[Russian] NIGHT FELL.", "[Russian] SHE RAN."), translated)
        // The model is given with its "models/" prefix, and the expected path contains that prefix
        // once. fetchModels returns names without the prefix.
        assertEquals("POST /v1beta/models/stub-gemini-flash:generateContent", stub.requests.last())
        assertEquals(listOf("stub-gemini-flash", "stub-gemini-pro"), service.fetchModels("key"))
    }

    @Test
    fun `answers are read by segment index`() {
        // The tags arrive inside a code fence, out of order, and with either quote style. Index 7
        // is outside the expected 3 and is dropped, and the missing index 2 becomes null.
        val parsed = NovelTranslationPrompts.parseSegments(
            "```xml\n<s i='1'>B</s>\n<s i=\"0\">A</s>\n<s i='7'>X</s>\n```",
            expected = 3,
        )
        assertEquals(listOf("A", "B", null), parsed)
        // An untagged answer is used as-is only when a single segment is expected; otherwise every
        // slot is null.
        assertEquals(listOf("plain answer"), NovelTranslationPrompts.parseSegments("plain answer", expected = 1))
        assertEquals(listOf<String?>(null, null), NovelTranslationPrompts.parseSegments("plain answer", expected = 2))
    }

    @Test
    fun `nvidia base url and the stub override keep their paths`() {
        // Blank input gives the default URL. Input with no scheme gains https, and the trailing
        // /chat/completions is removed.
        assertEquals(NVIDIA_DEFAULT_BASE_URL, normalizeNvidiaBaseUrl(" "))
        assertEquals("https://host.example/v1", normalizeNvidiaBaseUrl("host.example/v1/chat/completions"))
        // With the property set, only the host is swapped for the stub's, and the /api/v1 path is
        // kept.
        assertEquals("${stub.baseUrl}/api/v1", resolveTranslationBaseUrl("https://openrouter.ai/api/v1"))
    }
}
