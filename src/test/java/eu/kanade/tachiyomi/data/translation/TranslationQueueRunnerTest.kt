/*
 * Runs the translation queue runner end to end. setUp registers Injekt singletons: an in-memory
 * novel database with its repositories, a source manager that knows only the stub source, the
 * queue manager, and a processor whose services call a local stub server. The stored preferences
 * select OpenRouter, a stub model and German. The test inserts a novel with two chapters and
 * enqueues both. It then creates the runner with no arguments and runs the queue once. Finally it
 * reads the translated chapter from the disk cache store and the failed one from the queue
 * manager.
 */
package eu.kanade.tachiyomi.data.translation

import com.tadami.aurora.TestNovelSourceManager
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import eu.kanade.tachiyomi.ui.reader.novel.translation.DeepSeekTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiPromptResolver
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.MistralTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheStore
import eu.kanade.tachiyomi.ui.reader.novel.translation.NvidiaTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OllamaCloudTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OpenRouterTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.TRANSLATION_BASE_URL_PROPERTY
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.TranslationStubServer
import tachiyomi.core.common.preference.AndroidPreferenceStore
import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.data.entries.novel.NovelRepositoryImpl
import tachiyomi.data.handlers.novel.AndroidNovelDatabaseHandler
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.data.items.novelchapter.NovelChapterRepositoryImpl
import tachiyomi.data.testAdapter
import tachiyomi.domain.entries.novel.interactor.GetNovel
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.source.novel.service.NovelSourceManager
import tachiyomi.novel.data.NovelDatabase
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.fullType
import uy.kohesive.injekt.registry.default.DefaultRegistrar
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class TranslationQueueRunnerTest {

    private lateinit var stub: TranslationStubServer
    private lateinit var driver: AndroidSqliteDriver
    private lateinit var handler: AndroidNovelDatabaseHandler
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Stands in for an installed source plugin: chapter /c1 has text, /c2 cannot be fetched. */
    private val source = object : NovelSource {
        // Matches the source id the test novel is stored with, which is how the source manager
        // below returns this object.
        override val id = 42L
        override val name = "Stub source"
        override suspend fun getChapterText(chapter: SNovelChapter): String =
            if (chapter.url == "/c1") "<h2>One</h2><p>Night fell.</p><p>She ran.</p>" else throw IOException("offline")
    }

    @Before
    fun setUp() {
        stub = TranslationStubServer().start()
        // Set before the services are built and cleared in tearDown, so provider requests in this
        // test land on the stub.
        System.setProperty(TRANSLATION_BASE_URL_PROPERTY, stub.baseUrl)
        driver = AndroidSqliteDriver(NovelDatabase.Schema, app, null)
        handler = AndroidNovelDatabaseHandler(NovelDatabase(driver, testAdapter, testAdapter), driver)
        val client = OkHttpClient()
        val json = Json { ignoreUnknownKeys = true }
        val preferences = NovelReaderPreferences(AndroidPreferenceStore(app))
        // A fresh scope per test; every collaborator is registered here before the test creates
        // the runner.
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.addSingleton(fullType<Application>(), app)
        Injekt.addSingleton(fullType<NovelDatabaseHandler>(), handler)
        Injekt.addSingleton(fullType<Json>(), json)
        Injekt.addSingleton(fullType<NovelReaderPreferences>(), preferences)
        Injekt.addSingleton(fullType<GetNovel>(), GetNovel(NovelRepositoryImpl(handler, AchievementEventBus())))
        Injekt.addSingleton(fullType<tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository>(), NovelChapterRepositoryImpl(handler))
        // Hands out the stub source only for id 42; any other id gets null.
        Injekt.addSingleton(fullType<NovelSourceManager>(), TestNovelSourceManager { id -> source.takeIf { it.id == id } })
        // A single manager instance, which the test later fetches to enqueue and inspect.
        Injekt.addSingleton(fullType<TranslationQueueManager>(), TranslationQueueManager())
        Injekt.addSingleton(
            fullType<NovelChapterTranslationProcessor>(),
            NovelChapterTranslationProcessor(
                app,
                GeminiTranslationService(client, json, GeminiPromptResolver(app)),
                OpenRouterTranslationService(client, json),
                DeepSeekTranslationService(client, json) { app },
                MistralTranslationService(client, json) { app },
                NvidiaTranslationService(client, json),
                OllamaCloudTranslationService(client, json),
            ),
        )
        // No batch size is set here, so the processor splits the three blocks of /c1 by whatever
        // batch size the preference holds.
        preferences.translationProvider().set(NovelTranslationProvider.OPENROUTER)
        preferences.openRouterApiKey().set("key")
        preferences.openRouterModel().set("stub-model-a")
        preferences.geminiTargetLang().set("German")
        // Emptied so segments cached in other tests cannot answer this one without a stub request.
        NovelChapterTranslationProcessor.segmentTranslationCache.clear()
    }

    @After
    fun tearDown() {
        System.clearProperty(TRANSLATION_BASE_URL_PROPERTY)
        stub.stop()
        driver.close()
    }

    @Test
    fun `queued chapters are translated into the cache, a failing one ends as an error`() = runBlocking {
        // source = 42 ties the novel to the stub source; insertNovel returns the new id, asserted
        // present with !!.
        val novelId = NovelRepositoryImpl(handler, AchievementEventBus()).insertNovel(Novel.create().copy(source = 42, url = "/n", title = "N", favorite = true))!!
        val db = NovelDatabase(driver, testAdapter, testAdapter)
        // The rows differ in URL, name and two numeric arguments; the next line sorts by source
        // order and expects /c1 as first and /c2 as second.
        db.novel_chaptersQueries.insert(novelId, "/c1", "One", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
        db.novel_chaptersQueries.insert(novelId, "/c2", "Two", null, false, false, 0, 2.0, 1, 0, 0, null, 1)
        val (first, second) = NovelChapterRepositoryImpl(handler).getChapterByNovelId(novelId).sortedBy { it.sourceOrder }.map { it.id }
        // Fetches the same manager instance registered in setUp.
        val manager = Injekt.getInstance<TranslationQueueManager>(fullType<TranslationQueueManager>().type)
        // No profile snapshot is given, so the job is stored with null in its place.
        val batch = manager.enqueueTranslationBatch(TranslationBatchRequest(novelId, listOf(first, second), null))

        // runQueue works through both jobs and returns 1, matching the one chapter that
        // translated, since /c2 throws on fetch.
        assertEquals(1, TranslationQueueRunner().runQueue())

        // The HTML of /c1 becomes three blocks, the heading and then each paragraph, stored in the
        // disk cache store under the chapter's id.
        assertEquals(
            mapOf(0 to "[German] ONE", 1 to "[German] NIGHT FELL.", 2 to "[German] SHE RAN."),
            NovelReaderTranslationDiskCacheStore.get(first)?.translatedByIndex,
        )
        val failed = manager.getQueueItemByChapterId(second)!!
        // The fetch error is retried until retryCount reaches MAX_ATTEMPTS, and the row is kept
        // with status ERROR.
        assertEquals(TranslationStatus.ERROR to TranslationQueueRunner.MAX_ATTEMPTS, failed.status to failed.retryCount)
        val state = manager.getBatchState(batch.batchToken)!!
        assertEquals(listOf(1, 1), listOf(state.completed, state.failed))
        // One failed chapter is enough for the batch to end FAILED, even though the other one
        // completed.
        assertEquals(TranslationBatchStatus.FAILED, state.status)
    }
}
