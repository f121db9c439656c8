/*
 * Tests GoogleTranslationService against TranslationStubServer, reached through a system property.
 * Blocks are packed into as few requests as the character limit allows, and results are mapped
 * back to the original block indices. It also checks retry rules for 429 and 5xx against immediate
 * failure on 400, partial results when one request fails, and language normalisation.
 */
package eu.kanade.tachiyomi.ui.reader.novel.translation

import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.TranslationStubServer

// Under Robolectric: coroutines probe android.os.Build, which only Robolectric can initialise.
@RunWith(RobolectricTestRunner::class)
class GoogleTranslationServiceTest {

    private lateinit var stub: TranslationStubServer
    /**
     * JUnit 4 builds a new test instance for each test, so each test gets its own service.
     */
    private val service = GoogleTranslationService(OkHttpClient())

    @Before
    fun setUp() {
        stub = TranslationStubServer().start()
        System.setProperty(TRANSLATION_BASE_URL_PROPERTY, stub.baseUrl)
    }

    @After
    fun tearDown() {
        System.clearProperty(TRANSLATION_BASE_URL_PROPERTY)
        stub.stop()
    }

    @Test
    fun `blocks go in one request and come back by index`() = runBlocking {
        val progress = mutableListOf<Pair<Int, Int>>()
        // The blank block at index 1 is expected to be left out, while the other blocks keep their
        // original indices. "Second\n\nparagraph" comes back as two prefixed lines joined by one
        // newline.
        val result = service.translateBatch(
            baseTextBlocks = listOf("Hello world", "  ", "Second\n\nparagraph", "Third"),
            params = GoogleTranslationParams(sourceLanguage = "auto", targetLanguage = "Russian"),
            onLog = {},
            onProgress = { step, total -> progress += step to total },
        )
        assertEquals(
            mapOf(0 to "[ru] HELLO WORLD", 2 to "[ru] SECOND\n[ru] PARAGRAPH", 3 to "[ru] THIRD"),
            result.translatedByIndex,
        )
        // All four blocks fit into one POST, so the final progress report is step 1 of 1.
        assertEquals(listOf("POST /translate_a/single"), stub.requests)
        assertEquals(1 to 1, progress.last())
    }

    @Test
    fun `rate limit and server error are retried`() = runBlocking {
        // A 429 and then a 503 are queued before a success, which makes three requests in total.
        stub.failNext(1, 429)
        stub.failNext(1, 503)
        val result = service.translateBatch(texts = listOf("Title"), params = GoogleTranslationParams(targetLanguage = "de"))
        assertEquals(mapOf(0 to "[de] TITLE"), result.translatedByIndex)
        assertEquals(3, stub.requests.size)
    }

    @Test
    fun `client error fails at once`() {
        // A 400 is not retried: there is a single request, and the exception carries the status
        // code.
        stub.failNext(1, 400)
        val error = assertThrows(TranslationHttpException::class.java) {
            runBlocking { service.translateBatch(texts = listOf("Title"), params = GoogleTranslationParams(targetLanguage = "de")) }
        }
        assertEquals(400, error.code)
        assertEquals(1, stub.requests.size)
    }

    @Test
    fun `a failed request leaves its blocks out and keeps the others`() = runBlocking {
        stub.failNext(1, 400)
        // A block exactly MAX_REQUEST_CHARS long fills a request by itself, so "Second" goes in a
        // second request. The first request gets the 400, and only index 1 comes back, with no
        // exception thrown.
        val long = "a".repeat(GoogleTranslationService.MAX_REQUEST_CHARS)
        val result = service.translateBatch(texts = listOf(long, "Second"), params = GoogleTranslationParams(targetLanguage = "de"))
        assertEquals(mapOf(1 to "[de] SECOND"), result.translatedByIndex)
    }

    @Test
    fun `segments are packed up to the size limit`() {
        val segments = listOf("aaaa", "bbbb", "cccccccccc", "dd").withIndex().toList()
        // Segments are packed in order: "aaaa" and "bbbb" use 8 of 10 characters. Adding the
        // 10-character block would make 18, so it starts its own full group, and "dd" starts a
        // third.
        val groups = GoogleTranslationService.packSegments(segments, maxChars = 10)
        assertEquals(listOf(listOf(0, 1), listOf(2), listOf(3)), groups.map { group -> group.map { it.index } })
    }

    @Test
    fun `language names and codes map to endpoint codes`() {
        // Accepts full language names, underscore codes with a region, and codes whose region is
        // dropped. Blank input gives "auto" only when allowAuto is true.
        assertEquals("ru", GoogleTranslationService.normalizeGoogleLanguage("Russian", allowAuto = false))
        assertEquals("zh-CN", GoogleTranslationService.normalizeGoogleLanguage("zh_cn", allowAuto = false))
        assertEquals("en", GoogleTranslationService.normalizeGoogleLanguage("en-US", allowAuto = false))
        assertEquals("auto", GoogleTranslationService.normalizeGoogleLanguage(" ", allowAuto = true))
    }
}
