package eu.kanade.tachiyomi.ui.stats

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** More → Statistics: the Novel page counts the library and the reading time the app stored. */
@RunWith(RobolectricTestRunner::class)
class StatsTabTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun novelPageShowsLibrarySizeStartedTitlesAndReadingTime() {
        runBlocking {
            val novels = Injekt.get<NovelRepository>()
            val db = Injekt.get<NovelDatabaseHandler>()
            val started = novels.insertNovel(Novel.create().copy(source = 1, url = "/a", title = "Started", favorite = true))!!
            val fresh = novels.insertNovel(Novel.create().copy(source = 1, url = "/b", title = "Fresh", favorite = true))!!
            db.await {
                novel_chaptersQueries.insert(started, "/a/1", "1", null, true, false, 0, 1.0, 0, 0, 0, null, 1)
                novel_chaptersQueries.insert(started, "/a/2", "2", null, false, false, 0, 2.0, 1, 0, 0, null, 1)
                novel_chaptersQueries.insert(fresh, "/b/1", "1", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
            }
            val chapter = Injekt.get<NovelChapterRepository>().getChapterByNovelId(started).first { it.read }
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(chapter.id, Date(), 90 * 60_000L)
        }

        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("Aurora statistics").performScrollTo().performClick()
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasText("1h 30m")).fetchSemanticsNodes().isNotEmpty() }
        // Library novels and titles in the global update: both 2.
        composeRule.onAllNodesWithText("2").assertCountEquals(2)
        composeRule.onNodeWithText("Aurora started").assertExists()
    }
}
