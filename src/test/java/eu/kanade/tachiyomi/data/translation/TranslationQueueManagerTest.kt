/*
 * Checks the translation queue manager on an in-memory SQLite database. setUp builds the schema
 * through a driver given no file name, registers the database handler and a Json instance in a
 * fresh Injekt scope, then creates the manager. The tests follow jobs from enqueueing through
 * status changes, recovery, cleanup and cancelling, reading results back through the manager's own
 * query methods. tearDown closes the driver, which drops the database, so no rows carry over
 * between tests.
 */
package eu.kanade.tachiyomi.data.translation

import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.novel.AndroidNovelDatabaseHandler
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.data.testAdapter
import tachiyomi.novel.data.NovelDatabase
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.fullType
import uy.kohesive.injekt.registry.default.DefaultRegistrar

@RunWith(RobolectricTestRunner::class)
class TranslationQueueManagerTest {

    private lateinit var driver: AndroidSqliteDriver
    private lateinit var manager: TranslationQueueManager

    @Before
    fun setUp() {
        driver = AndroidSqliteDriver(NovelDatabase.Schema, ApplicationProvider.getApplicationContext(), null)
        val handler = AndroidNovelDatabaseHandler(NovelDatabase(driver, testAdapter, testAdapter), driver)
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.addSingleton(fullType<NovelDatabaseHandler>(), handler)
        Injekt.addSingleton(fullType<Json>(), Json { ignoreUnknownKeys = true })
        // Created only after the registrations above, in the scope each test rebuilds.
        manager = TranslationQueueManager()
    }

    @After
    fun tearDown() = driver.close()

    @Test
    fun `a batch is queued in order, busy chapters are skipped unless forced`() = runBlocking {
        // Chapter 10 appears twice; the manager keeps its first occurrence and the given order 30,
        // 10, 20, without sorting.
        val request = TranslationBatchRequest(
            novelId = 7,
            chapterIds = listOf(30, 10, 20, 10),
            profile = JsonProfileSnapshot(provider = "GEMINI", targetLang = "Russian"),
        )
        val first = manager.enqueueTranslationBatch(request)
        assertEquals(3, first.enqueuedCount)
        assertEquals(listOf(30L, 10L, 20L), manager.queue.value.map { it.chapterId })
        // getNextPending follows queue order, so chapter 30 comes first.
        assertEquals(30L, manager.getNextPending()?.chapterId)
        assertEquals(TranslationBatchStatus.QUEUED, manager.getBatchState(first.batchToken)?.status)

        // Re-sending the same chapters while they are still queued enqueues none and reports all
        // three as skipped.
        val again = manager.enqueueTranslationBatch(request)
        assertEquals(0 to 3, again.enqueuedCount to again.skippedCount)
        // forceRetranslate takes the busy chapters anyway: they move to the new batch, which has
        // three pending items, and the first batch's total drops to 0.
        val forced = manager.enqueueTranslationBatch(request.copy(forceRetranslate = true))
        assertEquals(3, forced.enqueuedCount)
        assertEquals(3, manager.getBatchProgress(forced.batchToken).pending)
        assertEquals(0, manager.getBatchProgress(first.batchToken).total)
    }

    @Test
    fun `a queued job keeps its profile`() = runBlocking {
        val profile = JsonProfileSnapshot(provider = "GEMINI", targetLang = "Russian")
        manager.enqueueTranslationBatch(TranslationBatchRequest(novelId = 7, chapterIds = listOf(30), profile = profile))
        // The profile passes through the database and comes back equal inside the job's profile
        // snapshot list.
        assertEquals(listOf(profile), manager.getPendingJobs().single().profileSnapshot)
    }

    @Test
    fun `statuses, recovery, cleanup and cancelling`() = runBlocking {
        // addToQueue puts all three chapters under one batch token, read here from chapter 1 and
        // used for the whole batch below.
        manager.addToQueue(novelId = 1, chapterIds = listOf(1L, 2L, 3L))
        val token = manager.getQueueItemByChapterId(1)!!.batchToken

        manager.updateProgressAwait(1, 40, TranslationStatus.IN_PROGRESS, "")
        // Recovery resets an IN_PROGRESS row, here at 40 percent, to PENDING.
        manager.recoverStaleInProgressRows()
        assertEquals(TranslationStatus.PENDING, manager.getQueueItemByChapterId(1)?.status)

        manager.updateStatusAwait(1, TranslationStatus.COMPLETED, "")
        // Chapter 2 fails with one retry counted; the batch then has 1 completed, 1 failed, and
        // chapter 3 as the only pending job.
        manager.setErrorAwait(2, "quota", "")
        manager.incrementRetryAwait(2)
        val progress = manager.getBatchProgress(token)
        assertEquals(listOf(1, 1, 1), listOf(progress.completed, progress.failed, progress.pending))
        assertEquals(1, manager.getPendingJobs().size)
        // getCompletedJobs also returns the errored chapter 2, together with its retry count.
        assertEquals(1, manager.getCompletedJobs().single { it.chapterId == 2L }.retryCount)

        // deleteCompleted removes both the completed and the errored row, leaving only chapter 3
        // in the batch.
        manager.deleteCompleted(token)
        assertEquals(listOf(3L), manager.getBatchItems(token).map { it.chapterId })

        // An unknown chapter id cannot be cancelled, and the call returns false.
        assertFalse(manager.cancelChapter(99))
        // The collector is started, and yield lets it reach first() before the cancel, so the
        // emitted update is not missed.
        val cancelled = async { manager.progressUpdates.first() }
        yield()
        assertTrue(manager.cancelChapter(3))
        assertEquals(TranslationStatus.CANCELLED, cancelled.await().status)
        // The cancelled chapter was the last pending one, so the queue now reports nothing left.
        assertFalse(manager.hasNext())
        assertNull(manager.getNextPending())
    }
}
