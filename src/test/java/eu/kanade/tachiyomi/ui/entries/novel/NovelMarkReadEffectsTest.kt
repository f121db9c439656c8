/*
 * This Robolectric UI test marks a novel's last unread chapter read and checks three results: two
 * achievements unlock, the Kitsu entry's progress reaches 2, and a toast appears. When the test
 * instance is built, a TrackerStub server starts, KitsuApi is pointed at it through a system
 * property, and the stub is given one account and one entry. The test logs into Kitsu, seeds
 * chapter 1 read and chapter 2 unread, and binds a NovelTrack to that entry. Then it taps chapter
 * 2's Mark as read button. tearDown logs out, stops the stub and clears the property.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.tadami.aurora.FreshTabsRule
import eu.kanade.tachiyomi.data.track.TrackerManager
import eu.kanade.tachiyomi.data.track.kitsu.KitsuApi
import eu.kanade.tachiyomi.ui.main.MainActivity
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.TrackerStub
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.achievement.repository.AchievementRepository
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.track.novel.interactor.InsertNovelTrack
import tachiyomi.domain.track.novel.model.NovelTrack
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Marking the last unread chapter read on the novel title screen counts it for the achievements
 * (a chapter read, the novel finished) and sends it to the Kitsu entry the novel is bound to, with a
 * toast naming the chapter.
 */
@RunWith(RobolectricTestRunner::class)
class NovelMarkReadEffectsTest {

    /**
     * The stub is set up in a field initializer, so the server and the base URL property are ready
     * before either rule launches the activity.
     */
    private val stub = TrackerStub().apply {
        start()
        System.setProperty(KitsuApi.BASE_URL_PROPERTY, baseUrl)
        accounts["reader@mail.test"] = "secret"
        // This is the stub's only entry. Its 100 and 77 are the numbers the NovelTrack below
        // carries, and its progress is what the test waits to become 2.
        entries += TrackerStub.Entry(100, 77, 0, "current")
    }

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use looks up the Kitsu tracker from Injekt again.
     */
    private val kitsu get() = Injekt.get<TrackerManager>().kitsu

    @After
    fun tearDown() {
        kitsu.logout()
        stub.stop()
        System.clearProperty(KitsuApi.BASE_URL_PROPERTY)
    }

    /**
     * Reads the first value of the progress flow. A missing progress row gives null, which counts
     * as locked.
     */
    private fun unlocked(id: String) =
        runBlocking { Injekt.get<AchievementRepository>().getProgress(id).first()?.isUnlocked == true }

    @Test
    fun markingTheLastChapterReadUnlocksAchievementsAndUpdatesTheTracker() {
        val novelId = runBlocking {
            kitsu.login("reader@mail.test", "secret")
            val id = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 0, url = "/lord", title = "Lord of Mysteries", favorite = true),
            )!!
            Injekt.get<NovelDatabaseHandler>().await {
                // Chapter 1 is inserted read and chapter 2 unread, so marking chapter 2 leaves no
                // unread chapter in the novel.
                novel_chaptersQueries.insert(id, "/l1", "Crimson", null, true, false, 0, 1.0, 1, 0, 0, null, 1)
                novel_chaptersQueries.insert(id, "/l2", "Situation", null, false, false, 0, 2.0, 0, 0, 0, null, 1)
            }
            val first = Injekt.get<NovelChapterRepository>().getChapterByNovelId(id).first { it.read }
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(first.id, Date(), 60)
            // Binds the novel to the Kitsu tracker with 77 and 100, the numbers of the stub's
            // entry, so an update from the app reaches that entry.
            Injekt.get<InsertNovelTrack>().await(
                NovelTrack(-1, id, kitsu.id, 77, 100, "Lord of Mysteries", 0.0, 2000, 1, 0.0, "", 0, 0, false),
            )
            id
        }
        val last = runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId) }.first { !it.read }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Lord of Mysteries")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onAllNodes(hasText("Lord of Mysteries"))[0].performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasTestTag("novel_chapter_list")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNodeWithTag("novel_chapter_list").performScrollToNode(hasTestTag("novel_chapter_${last.id}"))
            // The button is matched by its content description and must sit under chapter 2's row.
            // The search uses the unmerged tree, where the icon and the row are separate nodes.
            composeRule.onNode(
                hasContentDescription("Mark as read") and hasAnyAncestor(hasTestTag("novel_chapter_${last.id}")),
                useUnmergedTree = true,
            ).performClick()

            // Both ids must unlock: one counts a chapter read, and one counts the novel finished.
            composeRule.waitUntil(30_000) { unlocked("first_novel_chapter") && unlocked("novel_completed") }
            // single() also fails the wait if the stub holds more than one entry.
            composeRule.waitUntil(30_000) { stub.entries.single().progress == 2 }
            // ...and says so (ShowTrackersUpdatedToast), back on the main thread, whose looper runs here.
            composeRule.waitUntil(30_000) {
                shadowOf(Looper.getMainLooper()).idle()
                // The chapter number in the message is the one just marked read, which is 2.
                ShadowToast.showedToast("Trackers updated to chapter 2")
            }
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }
}
