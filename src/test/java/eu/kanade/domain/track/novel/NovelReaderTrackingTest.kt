/*
 * Drives the real MainActivity under Robolectric against a local TrackerStub that the Kitsu API is
 * pointed at. Each test seeds a favourite novel, one chapter, a history row and a Kitsu track
 * through Injekt's repositories. It then opens the Novel tab, presses Continue, scrolls the reader
 * and waits on both the stub and the stored track. The second test starts with the stub down and
 * checks that the progress lands in the delayed tracking store. It then brings the stub back and
 * runs the delayed job through the test WorkManager.
 */
package eu.kanade.domain.track.novel

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.domain.track.novel.service.DelayedNovelTrackingUpdateJob
import eu.kanade.domain.track.novel.store.DelayedNovelTrackingStore
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.tachiyomi.data.track.TrackerManager
import eu.kanade.tachiyomi.data.track.kitsu.KitsuApi
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.main.MainActivity
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.TrackerStub
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import tachiyomi.domain.track.novel.interactor.GetNovelTracks
import tachiyomi.domain.track.novel.interactor.InsertNovelTrack
import tachiyomi.domain.track.novel.model.NovelTrack
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/**
 * Reading a chapter through in the novel reader sends it to the Kitsu entry the novel is bound to;
 * while Kitsu is down the chapter waits in the delayed tracking store and the delayed tracking job
 * sends it once Kitsu answers again.
 */
@RunWith(RobolectricTestRunner::class)
class NovelReaderTrackingTest {

    /**
     * The stub is started and its base URL is put in the KitsuApi system property while the test
     * object is constructed, before the rules launch the activity. The stub knows one account and
     * one entry at progress 0, made with the same 77 and 100 the inserted track uses.
     */
    private val stub = TrackerStub().apply {
        start()
        System.setProperty(KitsuApi.BASE_URL_PROPERTY, baseUrl)
        accounts["reader@mail.test"] = "secret"
        entries += TrackerStub.Entry(100, 77, 0, "current")
    }

    /**
     * Order 0 makes FreshTabsRule the outer rule, so its setup runs before the compose rule
     * launches the activity.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Any chapter's text is thirty paragraphs, "Paragraph 1." to "Paragraph 30.", which gives the
     * reader a list long enough to scroll.
     */
    private val source = object : NovelSource {
        override val id = 4343L
        override val name = "Tracked novels"
        override suspend fun getChapterText(chapter: SNovelChapter): String =
            (1..30).joinToString("") { "<p>Paragraph $it.</p>" }
    }

    /**
     * Looked up through Injekt on every access, so it always uses the TrackerManager registered at
     * that moment.
     */
    private val kitsu get() = Injekt.get<TrackerManager>().kitsu

    /**
     * Set by readFirstChapter when the novel is inserted. storedTrack reads tracks by this id, so
     * it must be called afterwards.
     */
    private var novelId = 0L

    @After
    fun tearDown() {
        kitsu.logout()
        stub.stop()
        System.clearProperty(KitsuApi.BASE_URL_PROPERTY)
        // The home hub's last-section preference is written back to "anime" so the next test
        // starts from the same section, whichever tab was opened here.
        Injekt.get<UserProfilePreferences>().preferenceStore.getString("user_profile_home_hub_last_section", "anime").set("anime")
    }

    private fun readFirstChapter(trackerDown: Boolean = false) {
        // SynchronousExecutor makes enqueued work run on the calling thread. The test WorkManager
        // is set up here, before anything can schedule the delayed job.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            composeRule.activity,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
        // Registered before the novel is read, so source id 4343 resolves to this object and any
        // other id to null.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { id -> source.takeIf { it.id == id } })
        runBlocking {
            kitsu.login("reader@mail.test", "secret")
            // The stub is marked down only after login, so the login itself still succeeds. Only
            // the later tracking calls see it down.
            stub.down = trackerDown
            // insertNovel returns a nullable id; !! fails the test if no id comes back.
            novelId = Injekt.get<NovelRepository>()
                .insertNovel(Novel.create().copy(source = source.id, url = "/t", title = "Shadow Slave", favorite = true))!!
            // The chapter row goes in directly through the generated SQL queries rather than
            // through a repository.
            Injekt.get<NovelDatabaseHandler>().await {
                novel_chaptersQueries.insert(novelId, "/t1", "Chapter 1", null, false, false, 0, 1.0, 1, 0, 0, null, 1)
            }
            val chapter = Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId).single()
            // The history row is in place before the UI is touched. The steps below wait for a
            // Continue button and open the chapter from it.
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(chapter.id, Date(), 60)
            // Binds the novel to the Kitsu tracker with the same 77 and 100 the stub entry was
            // made with.
            Injekt.get<InsertNovelTrack>().await(
                NovelTrack(-1, novelId, kitsu.id, 77, 100, "Shadow Slave", 0.0, 2000, 1, 0.0, "", 0, 0, false),
            )
        }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        // waitUntil polls the semantics tree for up to 30 000 ms and fails the test if Continue
        // never appears.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Continue")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Continue").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Paragraph 1.")).fetchSemanticsNodes().isNotEmpty() }
        // Scrolling the reader content to index 29 is the step both tests rely on to have the
        // chapter counted as read.
        composeRule.onNodeWithTag("novel_reader_content").performScrollToIndex(29)
    }

    /**
     * single() fails unless exactly one track is stored for the novel.
     */
    private fun storedTrack() = runBlocking { Injekt.get<GetNovelTracks>().await(novelId) }.single()

    @Test
    fun readingAChapterUpdatesTheBoundTracker() {
        readFirstChapter()
        // Both waits are needed. The stub's entry shows that the remote update arrived, and the
        // stored track shows that the local copy was updated.
        composeRule.waitUntil(30_000) { stub.entries.single().progress == 1 }
        composeRule.waitUntil(30_000) { storedTrack().lastChapterRead == 1.0 }
    }

    @Test
    fun progressThatCannotReachTheTrackerIsSentByTheDelayedJob() {
        val store = Injekt.get<DelayedNovelTrackingStore>()
        readFirstChapter(trackerDown = true)
        // With the stub down the update cannot be sent, so it must appear in the delayed store
        // while the stub's progress stays 0.
        composeRule.waitUntil(30_000) { store.getNovelItems().isNotEmpty() }
        assertEquals(1.0, store.getNovelItems().single().lastChapterRead, 0.0)
        assertEquals(0, stub.entries.single().progress)

        // The stub comes back up before the job is scheduled, so the job's request can reach it.
        stub.down = false
        DelayedNovelTrackingUpdateJob.setupTask(composeRule.activity)
        // The job waits for a network, which the test WorkManager is told is there.
        val work = WorkManager.getInstance(composeRule.activity).getWorkInfosForUniqueWork("DelayedNovelTrackingUpdate").get()
        // Picks the unfinished work under the unique name and marks its constraints met. With the
        // synchronous executor it then runs straight away.
        WorkManagerTestInitHelper.getTestDriver(composeRule.activity)!!.setAllConstraintsMet(work.single { !it.state.isFinished }.id)
        // Passes only once the stub shows progress 1 and the job has emptied the delayed store.
        composeRule.waitUntil(30_000) { stub.entries.single().progress == 1 && store.getNovelItems().isEmpty() }
        assertTrue(storedTrack().lastChapterRead == 1.0)
    }
}
