/*
 * Drives MainActivity from the home hub's Novel page into the novel reader for one seeded chapter
 * and reads it to the end. It then checks that the unlocked achievement's banner waits while the
 * reader is open and appears only after going back. The in-test source serves thirty paragraphs as
 * HTML. The database gets one favorite novel, its chapter and a history entry, so the hub offers
 * Continue. Every wait is polled with a 30-second limit.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.presentation.achievement.components.AchievementBannerManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.achievement.repository.AchievementRepository
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get
import java.util.Date

/** An achievement unlocked in the novel reader waits there and shows its banner once the reader is left. */
@RunWith(RobolectricTestRunner::class)
class NovelReaderAchievementBannerTest {

    /**
     * Order 0 makes this the outer rule under JUnit's rule ordering, so it is applied before the
     * order-1 compose rule launches MainActivity and is finished after it closes.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Thirty distinct paragraphs give enough text to scroll, and the first one showing is the sign
     * that the chapter has loaded.
     */
    private val paragraphs = (1..30).map { "Paragraph $it of the chapter." }

    @After
    fun resetHubSection() {
        // The hub's last-section preference lives in the shared store and outlasts the test.
        // Putting it back to "anime" makes the next test start on the Anime page and click "Novel"
        // itself.
        Injekt.get<UserProfilePreferences>().preferenceStore.getString("user_profile_home_hub_last_section", "anime").set("anime")
    }

    @Test
    fun unlockInTheReaderShowsItsBannerAfterLeaving() {
        val source = object : NovelSource {
            override val id = 4343L
            override val name = "Test novels"
            override suspend fun getChapterText(chapter: SNovelChapter) = paragraphs.joinToString("") { "<p>$it</p>" }
        }
        // The manager resolves only this source's id, 4343, and answers null for any other id.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { id -> source.takeIf { it.id == id } })
        runBlocking {
            val novelId = Injekt.get<NovelRepository>()
                .insertNovel(Novel.create().copy(source = source.id, url = "/n", title = "Lord of Mysteries", favorite = true))!!
            Injekt.get<NovelDatabaseHandler>().await {
                novel_chaptersQueries.insert(novelId, "/c1", "Chapter 1", null, false, false, 0, 1.0, 1, 0, 0, null, 1)
            }
            val chapterId = Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId).single().id
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(chapterId, Date(), 60)
        }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        waitFor("Continue")
        composeRule.onNodeWithText("Continue").performClick()
        waitFor(paragraphs.first())

        // Read through: the first novel chapter achievement unlocks, its banner waits.
        composeRule.onNodeWithTag("novel_reader_content").performScrollToIndex(paragraphs.size - 1)
        val achievements = Injekt.get<AchievementRepository>()
        // getProgress gives a Flow, and first() takes its current value. A missing progress entry
        // compares unequal to true, so it counts as not unlocked.
        composeRule.waitUntil(30_000) {
            runBlocking { achievements.getProgress("first_novel_chapter").first()?.isUnlocked == true }
        }
        composeRule.waitUntil(30_000) { AchievementBannerManager.pendingAchievements.isNotEmpty() }
        // The banner text must stay hidden while the reader is open, even though the achievement
        // is already pending.
        composeRule.onNodeWithText("ACHIEVEMENTS").assertDoesNotExist()

        // Back is dispatched on the UI thread, where OnBackPressedDispatcher must be called, to
        // leave the reader.
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor("ACHIEVEMENTS")
        assertFalse(AchievementBannerManager.isInReaderOrPlayer)
    }

    private fun waitFor(text: String) {
        // onAllNodes with fetchSemanticsNodes tolerates zero or several matches, where a
        // single-node finder would throw, so the loop just polls until one appears.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    }
}
