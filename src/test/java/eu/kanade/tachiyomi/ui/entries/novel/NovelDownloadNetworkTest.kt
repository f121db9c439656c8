/*
 * Registers a source manager that resolves only source key 8, to an object returning fixed HTML.
 * It then seeds one novel with one chapter and turns on Security's hide notification content. With
 * the test app set to mobile data, it queues that chapter from the title screen. It checks
 * NovelDownloadQueueManager's shared state, the queue notification's extras and the row's buttons
 * before and after switching to Wi-Fi. Finally it reads the saved text back through
 * NovelDownloadManager. The finally block always restores Wi-Fi, so later tests do not start on
 * mobile data.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestApp
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadManager
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.setting.openCategory
import eu.kanade.tachiyomi.ui.setting.openSettings
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/**
 * On mobile data (downloads only over Wi-Fi, the default) a chapter queued from the title screen
 * waits for the network (its notification, with Security's hide notification content on, tells only counts); once the device is on Wi-Fi the queue runs and the chapter is saved.
 */
@RunWith(RobolectricTestRunner::class)
class NovelDownloadNetworkTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Its id must match the inserted novel's source (8), because the manager below hands this
     * object out only for that key.
     */
    private val source = object : NovelSource {
        override val id = 8L
        override val name = "Stand-in novels"
        override suspend fun getChapterText(chapter: SNovelChapter) = "<p>Text of ${chapter.url}</p>"
    }

    @Test
    fun queuedChapterWaitsForWifi() {
        // Replaces the NovelSourceManager singleton for this test, so the download path gets this
        // source for key 8 and null for every other key.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { sourceKey -> source.takeIf { it.id == sourceKey } })
        // The cast to TestApp gives access to setNetwork, which switches the simulated connection
        // between mobile data and Wi-Fi.
        val app = RuntimeEnvironment.getApplication() as TestApp
        val novelId = runBlocking {
            val id = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 8, url = "/lotm", title = "Lord of the Mysteries", favorite = true),
            )!!
            Injekt.get<NovelDatabaseHandler>().await {
                novel_chaptersQueries.insert(id, "/m1", "Crimson", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
            }
            id
        }
        // single() fails the test unless exactly one chapter was stored.
        val chapter = runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId).single() }
        // A chapter counts as saved once its row shows a Delete button; the unmerged tree is
        // searched so the button can be matched beneath the row's test tag.
        fun downloaded() = composeRule.onAllNodes(
            hasContentDescription("Delete") and hasAnyAncestor(hasTestTag("novel_chapter_${chapter.id}")),
            useUnmergedTree = true,
        ).fetchSemanticsNodes().isNotEmpty()

        // Settings → Security: hide notification content; back to the home hub.
        composeRule.openSettings()
        composeRule.openCategory("Category security")
        composeRule.onNodeWithText("Hide notification content").performClick()
        // Two back presses, sent on the UI thread: the first leaves the Security category and the
        // second leaves Settings.
        repeat(2) {
            composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
            composeRule.waitForIdle()
        }
        // The home item is matched only inside the navigation bar, so any other node with the same
        // text is not clicked.
        composeRule.onNode(hasText("Aurora home") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        composeRule.waitForIdle()
        // From the Anime section: a section an earlier test left open does not matter.
        composeRule.onNodeWithText("Anime").performClick()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            // The network is set before the chapter is queued, so the queue sees mobile data from
            // its first check.
            app.setNetwork(wifi = false)
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Lord of the Mysteries")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onAllNodes(hasText("Lord of the Mysteries"))[0].performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Crimson")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNode(
                hasContentDescription("Download") and hasAnyAncestor(hasTestTag("novel_chapter_${chapter.id}")),
                useUnmergedTree = true,
            ).performClick()

            // The test polls the state flow on the object directly; waitingForNetwork turning true
            // shows the queue is holding the chapter.
            composeRule.waitUntil(30_000) { NovelDownloadQueueManager.state.value.waitingForNetwork }
            composeRule.waitForIdle()
            // One pending chapter and no Delete button mean the chapter is queued but nothing has
            // been written.
            assertEquals(1, NovelDownloadQueueManager.state.value.pendingCount)
            assertFalse(downloaded())
            // The queue's notification tells only the count, no novel, chapter or waiting text.
            val notifications = shadowOf(composeRule.activity.getSystemService(NotificationManager::class.java))
            // Robolectric's shadow NotificationManager keeps the notifications posted during the
            // test, so the one with id -205 can be looked up after it appears.
            composeRule.waitUntil(10_000) { notifications.getNotification(-205) != null }
            val extras = notifications.getNotification(-205).extras
            // With hide notification content on, the body text is absent and the title leaves out
            // the novel's name.
            assertEquals(null, extras.getCharSequence(Notification.EXTRA_TEXT))
            assertFalse(extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Lord of the Mysteries"))

            app.setNetwork(wifi = true)
            // Only the network change is made between the wait above and this one, so the download
            // finishing here follows from Wi-Fi.
            composeRule.waitUntil(30_000) { downloaded() }
            val novel = runBlocking { Injekt.get<NovelRepository>().getNovelById(novelId) }
            // The source builds its text from the url, so /m1 must come back as exactly this HTML.
            assertEquals("<p>Text of /m1</p>", Injekt.get<NovelDownloadManager>().getChapterText(novel, chapter))
        } finally {
            app.setNetwork(wifi = true)
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }
}
