/*
 * Drives the chapter translation processor against a local stub HTTP server. setUp points every
 * provider service at the stub through a system property, builds the processor with all six
 * services in a fresh Injekt scope, and stores OpenRouter settings with German as target and
 * batches of two. As the assertions expect them, the stub's replies are the input uppercased
 * behind a "[German] " tag. Each test writes its preferences before it calls resolveSettings. The
 * last test touches only the disk cache store, whose entries are matched on provider, model and
 * target.
 */
package eu.kanade.tachiyomi.data.translation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import eu.kanade.tachiyomi.ui.reader.novel.translation.DeepSeekTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiPromptResolver
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.MistralTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheEntry
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheStore
import eu.kanade.tachiyomi.ui.reader.novel.translation.NvidiaTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OllamaCloudTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OpenRouterTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.TRANSLATION_BASE_URL_PROPERTY
import eu.kanade.tachiyomi.ui.reader.novel.translation.toTranslationCacheRequirements
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.TranslationStubServer
import tachiyomi.core.common.preference.AndroidPreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.fullType
import uy.kohesive.injekt.registry.default.DefaultRegistrar

@RunWith(RobolectricTestRunner::class)
class NovelChapterTranslationProcessorTest {

    /**
     * Recreated in each setUp and stopped in tearDown; requests holds one "METHOD /path" line per
     * call received, which the tests count and inspect.
     */
    private lateinit var stub: TranslationStubServer
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val preferences = NovelReaderPreferences(AndroidPreferenceStore(app))
    private lateinit var processor: NovelChapterTranslationProcessor

    @Before
    fun setUp() {
        stub = TranslationStubServer().start()
        // Set before the services are built and cleared in tearDown, so provider calls in this
        // test go to the stub and later tests don't inherit the address.
        System.setProperty(TRANSLATION_BASE_URL_PROPERTY, stub.baseUrl)
        // A fresh Injekt scope per test keeps singletons from other test classes out; only the
        // test Application is registered in it.
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.addSingleton(fullType<Application>(), app)
        // The segment cache is reached through the class, not the instance, so it outlives each
        // processor and is emptied here; left filled, blocks translated in an earlier test would
        // be answered without a request and the request counts below would be off.
        NovelChapterTranslationProcessor.segmentTranslationCache.clear()
        val client = OkHttpClient()
        val json = Json { ignoreUnknownKeys = true }
        processor = NovelChapterTranslationProcessor(
            app,
            GeminiTranslationService(client, json, GeminiPromptResolver(app)),
            OpenRouterTranslationService(client, json),
            DeepSeekTranslationService(client, json) { app },
            MistralTranslationService(client, json) { app },
            NvidiaTranslationService(client, json),
            OllamaCloudTranslationService(client, json),
        )
        // Every test starts from OpenRouter with a key and stub model, German as target and two
        // blocks per request; the batch size of 2 is what splits the four non-empty blocks below
        // into two requests.
        preferences.translationProvider().set(NovelTranslationProvider.OPENROUTER)
        preferences.openRouterApiKey().set("key")
        preferences.openRouterModel().set("stub-model-a")
        preferences.geminiTargetLang().set("German")
        preferences.geminiBatchSize().set(2)
    }

    @After
    fun tearDown() {
        System.clearProperty(TRANSLATION_BASE_URL_PROPERTY)
        stub.stop()
    }

    @Test
    fun `a chapter goes in chunks to the selected provider, repeats come from the segment cache`() = runBlocking {
        val settings = preferences.resolveSettings(1L)
        // Index 1 is empty: it is sent nowhere and left out of the result map, so only four blocks
        // go out, in two batches of two.
        val blocks = listOf("Chapter one", "", "It rained.", "He waited.", "She came.")
        val progress = mutableListOf<Int>()

        // onProgress receives percentages; the test only requires that they reach 100 by the end.
        val translated = processor.translateBlocks(blocks, settings, onProgress = { progress += it })

        assertEquals(
            mapOf(0 to "[German] CHAPTER ONE", 2 to "[German] IT RAINED.", 3 to "[German] HE WAITED.", 4 to "[German] SHE CAME."),
            translated,
        )
        assertEquals(2, stub.requests.count { it == "POST /api/v1/chat/completions" })
        assertEquals(100, progress.max())

        // The second run, without a progress callback, is answered from the segment cache: the
        // result is equal and the stub still holds only the two earlier requests, which also shows
        // nothing else was called.
        assertEquals(translated, processor.translateBlocks(blocks, settings))
        assertEquals(2, stub.requests.size)
    }

    @Test
    fun `each provider sends to its own endpoint with its own key and model`() = runBlocking {
        // Every provider gets a key, and Nvidia and Ollama Cloud a model, so no round fails on
        // missing settings; Gemini's model is left unset, and its expected path carries
        // gemini-2.5-flash.
        preferences.geminiApiKey().set("key")
        preferences.deepSeekApiKey().set("key")
        preferences.mistralApiKey().set("key")
        preferences.nvidiaApiKey().set("key")
        preferences.nvidiaModel().set("stub-model-a")
        preferences.ollamaCloudApiKey().set("key")
        preferences.ollamaCloudModel().set("stub-model-a")
        // Mistral, Nvidia and Ollama Cloud share one path on the stub, so for them the check is
        // the path and the reply, not which real host would be meant.
        mapOf(
            NovelTranslationProvider.GEMINI to "POST /v1beta/models/gemini-2.5-flash:generateContent",
            NovelTranslationProvider.DEEPSEEK to "POST /chat/completions",
            NovelTranslationProvider.MISTRAL to "POST /v1/chat/completions",
            NovelTranslationProvider.NVIDIA to "POST /v1/chat/completions",
            NovelTranslationProvider.OLLAMA_CLOUD to "POST /v1/chat/completions",
        ).forEach { (provider, request) ->
            preferences.translationProvider().set(provider)
            // Settings are resolved after the provider switch, so each round sends one one-block
            // batch through the newly selected service.
            val translated = processor.requestTranslationBatch(listOf("Hi"), preferences.resolveSettings(1L), null)
            // provider.name is the assertion message, naming the provider whose round failed.
            assertEquals(provider.name, listOf("[German] HI"), translated)
            assertEquals(provider.name, request, stub.requests.last())
        }
    }

    @Test
    fun `the closed gemini private provider is refused`() {
        preferences.translationProvider().set(NovelTranslationProvider.GEMINI_PRIVATE)
        val settings = preferences.resolveSettings(1L)
        // assertThrows takes a plain lambda, so runBlocking runs inside it; the refusal has to
        // reach the caller as an IllegalStateException.
        assertThrows(IllegalStateException::class.java) {
            runBlocking { processor.translateBlocks(listOf("Hello"), settings) }
        }
    }

    @Test
    fun `a cached chapter counts only for the same provider, model and target`() {
        val settings = preferences.resolveSettings(1L)
        // The requirements come from the resolved settings; the entry is written with exactly
        // their provider, model, target, prompt mode and style preset so the first has() matches.
        val requirements = settings.toTranslationCacheRequirements()
        NovelReaderTranslationDiskCacheStore.put(
            NovelReaderTranslationDiskCacheEntry(
                chapterId = 5,
                translatedByIndex = mapOf(0 to "[German] HELLO"),
                provider = requirements.provider,
                model = requirements.model,
                sourceLang = "auto",
                targetLang = requirements.targetLang,
                promptMode = requirements.promptMode,
                stylePreset = requirements.stylePreset,
                createdAt = 1,
            ),
        )
        assertTrue(NovelReaderTranslationDiskCacheStore.has(5, requirements))
        // Changing only the model is enough for has() to treat the cached chapter as absent.
        assertFalse(NovelReaderTranslationDiskCacheStore.has(5, requirements.copy(model = "other")))
        // chapterIds narrows the given ids to those cached for a target language: the lowercase
        // "german" still matches the entry built from the "German" setting, and chapter 6 has no
        // entry.
        assertEquals(setOf(5L), NovelReaderTranslationDiskCacheStore.chapterIds("german", listOf(5L, 6L)))
        // The store is reached through the object itself, so removing chapter 5 also keeps it from
        // later tests; has() is false afterwards.
        NovelReaderTranslationDiskCacheStore.remove(5)
        assertFalse(NovelReaderTranslationDiskCacheStore.has(5, requirements))
    }
}
