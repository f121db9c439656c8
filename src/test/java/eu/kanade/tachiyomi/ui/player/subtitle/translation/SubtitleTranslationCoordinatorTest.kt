/*
 * Tests SubtitleTranslationCoordinator against a local translation server, reached through
 * TRANSLATION_BASE_URL_PROPERTY, which setUp sets and tearDown clears. Each test gets its own
 * server, a coordinator with only the Google provider, and a disk cache in a temporary folder, so
 * a cache hit can only come from an earlier call in the same test. Further tests build the AI
 * provider from the novel reader settings, check the VTT, SRT and ASS writing, and make the
 * provider fail.
 */
package eu.kanade.tachiyomi.ui.player.subtitle.translation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import eu.kanade.tachiyomi.ui.reader.novel.translation.DeepSeekTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiPromptResolver
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.GoogleTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.MistralTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.NvidiaTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OllamaCloudTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OpenRouterTranslationService
import kotlinx.serialization.json.Json
import tachiyomi.core.common.preference.AndroidPreferenceStore
import eu.kanade.tachiyomi.ui.reader.novel.translation.TRANSLATION_BASE_URL_PROPERTY
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.TranslationStubServer

@RunWith(RobolectricTestRunner::class)
class SubtitleTranslationCoordinatorTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var stub: TranslationStubServer
    private lateinit var coordinator: SubtitleTranslationCoordinator

    /**
     * Cue 1 carries ASS override tags, cue 2 is a single space, and cues 3 and 4 share their text,
     * so one document covers kept tags, skipped blanks and repeated lines.
     */
    private val document = SubtitleDocument(
        format = SubtitleFormat.Ass,
        cues = listOf(
            SubtitleCue(1, 0, 1_000, "{\\i1}Run{\\i0}, Kaito!"),
            SubtitleCue(2, 1_000, 2_000, " "),
            SubtitleCue(3, 2_000, 3_000, "Wait for me"),
            SubtitleCue(4, 3_000, 4_000, "Wait for me"),
        ),
    )

    /**
     * A second identical request with useCache on is answered from the cache.
     */
    private fun request(useCache: Boolean = true) = SubtitleTranslationRequest(
        document = document,
        sourceLanguage = "en",
        targetLanguage = "de",
        providerId = SubtitleTranslationProviderId.Google,
        sourceIdentity = "episode-1.ass",
        useCache = useCache,
    )

    @Before
    fun setUp() {
        // The server starts before its base URL is published and before the services are built.
        stub = TranslationStubServer().start()
        System.setProperty(TRANSLATION_BASE_URL_PROPERTY, stub.baseUrl)
        coordinator = SubtitleTranslationCoordinator(
            mapOf(SubtitleTranslationProviderId.Google to GoogleSubtitleTranslationProvider(GoogleTranslationService(OkHttpClient()))),
            SubtitleTranslationDiskCache(folder.newFolder("subtitles")),
        )
    }

    @After
    fun tearDown() {
        System.clearProperty(TRANSLATION_BASE_URL_PROPERTY)
        stub.stop()
    }

    @Test
    fun `cues are translated once each with their tags kept, then served from the cache`() = runBlocking {
        val stages = mutableListOf<SubtitleTranslationStage>()
        // Stages are collected as reported, so the last one can be checked.
        val result = coordinator.translate(request()) { stages += it.stage }

        // The server prefixes the target language and upper-cases the text; tags pass unchanged
        // and the space-only cue stays as it was.
        assertEquals(
            listOf("[de] {\\i1}RUN{\\i0}, KAITO!", " ", "[de] WAIT FOR ME", "[de] WAIT FOR ME"),
            result.document.cues.map { it.text },
        )
        // Three cues count as translated, both copies of the repeated line included, and all texts
        // went out in a single request.
        assertEquals(3 to 0, result.translatedCueCount to result.untranslatedCount)
        assertEquals(1, stub.requests.size)
        assertEquals(SubtitleTranslationStage.Complete, stages.last())

        val cached = coordinator.translate(request()) {}
        assertTrue(cached.fromCache)
        assertEquals(result.document, cached.document)
        assertEquals(1, stub.requests.size)
    }

    @Test
    fun `the ai provider uses the novel reader's translator setup`() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = NovelReaderPreferences(AndroidPreferenceStore(app))
        // The novel reader settings choose DeepSeek with a key, a model and a batch size of 2;
        // this coordinator only knows the Ai provider.
        preferences.translationProvider().set(NovelTranslationProvider.DEEPSEEK)
        preferences.deepSeekApiKey().set("key")
        preferences.deepSeekModel().set("stub-model-a")
        preferences.geminiBatchSize().set(2)
        val client = OkHttpClient()
        val json = Json { ignoreUnknownKeys = true }
        val ai = AiSubtitleTranslationProvider(
            NovelReaderAiSubtitleTranslationClient(
                preferences,
                GeminiTranslationService(client, json, GeminiPromptResolver(app)),
                OpenRouterTranslationService(client, json),
                DeepSeekTranslationService(client, json) { app },
                MistralTranslationService(client, json) { app },
                NvidiaTranslationService(client, json),
                OllamaCloudTranslationService(client, json),
            ),
        )
        val coordinator = SubtitleTranslationCoordinator(
            mapOf(SubtitleTranslationProviderId.Ai to ai),
            SubtitleTranslationDiskCache(folder.newFolder("ai")),
        )

        val result = coordinator.translate(request().copy(providerId = SubtitleTranslationProviderId.Ai)) {}

        assertEquals(
            listOf("[de] {\\i1}RUN{\\i0}, KAITO!", " ", "[de] WAIT FOR ME", "[de] WAIT FOR ME"),
            result.document.cues.map { it.text },
        )
        // The one recorded request is a chat completion, so only the chosen service was called.
        assertEquals(listOf("POST /chat/completions"), stub.requests)
    }

    @Test
    fun `vtt is read and written back, srt and ass get their own timestamps`() {
        // The input opens with a byte order mark and a short mm:ss.mmm start, 00:01.500, read as
        // 1_500 ms; the align:start setting and the two-line text are kept.
        val vtt = "\uFEFFWEBVTT\n\n00:01.500 --> 00:00:03.250 align:start\nHello\nthere\n\n00:00:04.000 --> 00:00:05.000\nBye\n"
        val parsed = VttSubtitleCodec.parse(vtt)
        assertEquals(listOf(1_500L to 3_250L, 4_000L to 5_000L), parsed.cues.map { it.startMs to it.endMs })
        // Written back as VTT, the mark is gone and every time takes the hh:mm:ss.mmm form.
        assertEquals(
            "WEBVTT\n\n00:00:01.500 --> 00:00:03.250 align:start\nHello\nthere\n\n00:00:04.000 --> 00:00:05.000\nBye\n",
            SubtitleWriter.write(parsed),
        )
        // As SRT, cues are numbered from 1, milliseconds follow a comma, and the settings are
        // dropped.
        assertEquals(
            "1\n00:00:01,500 --> 00:00:03,250\nHello\nthere\n\n2\n00:00:04,000 --> 00:00:05,000\nBye\n",
            SubtitleWriter.write(parsed.copy(format = SubtitleFormat.Srt)),
        )
        // As ASS only Dialogue lines come out, with the Default style and centisecond times: 4_000
        // ms becomes 0:00:04.00.
        assertEquals(
            "Dialogue: 0,0:00:04.00,0:00:05.00,Default,,0,0,0,,Bye\n",
            SubtitleWriter.write(SubtitleDocument(SubtitleFormat.Ass, listOf(parsed.cues[1].copy(settings = null)))),
        )
    }

    @Test
    fun `a vtt cue identifier is not written onto the timing line`() {
        val parsed = VttSubtitleCodec.parse("WEBVTT\n\nintro\n00:00:01.000 --> 00:00:02.000\nHello\n")
        // The identifier line, intro, is read but left out of the output.
        assertEquals("WEBVTT\n\n00:00:01.000 --> 00:00:02.000\nHello\n", SubtitleWriter.write(parsed))
    }

    @Test
    fun `an ass cue's line breaks are written as ass breaks`() {
        val document = SubtitleDocument(SubtitleFormat.Ass, listOf(SubtitleCue(1, 0, 1_000, "Hello\nthere")))
        // The newline becomes the ASS break \N.
        assertEquals("Dialogue: 0,0:00:00.00,0:00:01.00,Default,,0,0,0,,Hello\\Nthere\n", SubtitleWriter.write(document))
    }

    @Test
    fun `a provider failure with nothing translated is an error`() {
        // The server is set to fail the coming requests, so no cue gets a translation and
        // translate throws; useCache = false keeps the cache out of the result.
        stub.failNext(3, 500)
        assertThrows(IllegalStateException::class.java) {
            runBlocking { coordinator.translate(request(useCache = false)) {} }
        }
    }
}
