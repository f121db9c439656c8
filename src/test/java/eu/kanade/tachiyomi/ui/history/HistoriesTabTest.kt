/*
 * Opens History through More in the home shell, after seeding novels whose chapters were read at
 * set times. readNovel inserts a favourite novel with one chapter and a history record for that
 * chapter, and returns the chapter's id. The first test deletes the newest row and resumes the
 * remaining one, which needs a source manager able to return chapter text. The second test adds a
 * later read chapter to one novel, removes that title's whole history with the dialog's box, and
 * then clears all history.
 */
package eu.kanade.tachiyomi.ui.history

import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.api.addSingleton
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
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

/** Home shell → More → History: the novel history the app stored, removing an entry, resuming the latest. */
@RunWith(RobolectricTestRunner::class)
class HistoriesTabTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The !! makes the test fail right here if the insert returns no id.
     */
    private fun readNovel(title: String, url: String, readAt: Long): Long = runBlocking {
        val novelId = Injekt.get<NovelRepository>()
            .insertNovel(Novel.create().copy(source = 1, url = url, title = title, favorite = true))!!
        Injekt.get<NovelDatabaseHandler>().await {
            // One chapter at "$url/c1" is inserted through the raw query, giving the history
            // record a row to point to.
            novel_chaptersQueries.insert(novelId, "$url/c1", "Chapter 1", null, true, false, 0, 1.0, 0, 0, 0, null, 1)
        }
        // single() holds because the novel has just this one chapter.
        val chapterId = Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId).single().id
        // Records the chapter as read at readAt.
        Injekt.get<NovelHistoryRepository>().upsertNovelHistory(chapterId, Date(readAt), 60)
        chapterId
    }

    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun removeTheNewestEntryThenResumeOpensTheOneBefore() {
        // Every id gets a source whose text contains the chapter url, so the reader's text shows
        // which chapter was opened.
        Injekt.addSingleton<NovelSourceManager>(
            TestNovelSourceManager { id ->
                object : NovelSource {
                    override val id = id
                    override val name = "Stand-in novels"
                    override suspend fun getChapterText(chapter: SNovelChapter) = "<p>Text of ${chapter.url}</p>"
                }
            },
        )
        val now = System.currentTimeMillis()
        // The two reads are a minute apart, so Newer Tale is the newest entry.
        readNovel("Older Tale", "/older", now - 60_000)
        readNovel("Newer Tale", "/newer", now)

        // The default navigation style moves History into More.
        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("History").performScrollTo().performClick()
        waitForText("Newer Tale")
        composeRule.onNodeWithText("Older Tale").assertExists()

        // The newest row comes first: its bin asks, and Remove takes it out of the list.
        composeRule.onAllNodesWithContentDescription("Delete")[0].performClick()
        // Requiring a click action picks the dialog's Remove button.
        composeRule.onNode(hasText("Remove") and hasClickAction()).performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Newer Tale")).fetchSemanticsNodes().isEmpty() }
        composeRule.onNodeWithText("Older Tale").assertExists()

        // Resume opens the newest remaining entry, Older Tale, and its text names /older/c1.
        composeRule.onNode(hasContentDescription("Resume")).performClick()
        waitForText("Text of /older/c1")
    }

    @Test
    fun removingWithItsBoxTakesTheWholeNovelAndClearHistoryEmptiesTheList() {
        val now = System.currentTimeMillis()
        readNovel("Lone Tale", "/lone", now - 120_000)
        // Twin Tale's first chapter is read a minute ago, after Lone Tale.
        val firstTwin = readNovel("Twin Tale", "/twin", now - 60_000)
        runBlocking {
            val novelId = Injekt.get<NovelChapterRepository>().getChapterById(firstTwin)!!.novelId
            Injekt.get<NovelDatabaseHandler>().await {
                // A second chapter, read now, gives Twin Tale two history records and makes it the
                // newest row.
                novel_chaptersQueries.insert(novelId, "/twin/c2", "Chapter 2", null, true, false, 0, 2.0, 0, 0, 0, null, 1)
            }
            // The predicate picks out the new chapter from the novel's two.
            val second = Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId).single { it.url == "/twin/c2" }.id
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(second, Date(now), 60)
        }

        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("History").performScrollTo().performClick()
        waitForText("Twin Tale")

        // With "all history of this title" ticked, the novel's earlier chapter goes too.
        composeRule.onAllNodesWithContentDescription("Delete")[0].performClick()
        composeRule.onNodeWithText("Remove all history of this title").assertExists()
        // The dialog's checkbox is the only toggleable node on screen.
        composeRule.onNode(isToggleable()).performClick()
        composeRule.onNode(hasText("Remove") and hasClickAction()).performClick()
        // No Twin Tale row remains, which shows that the first chapter's record was removed too.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Twin Tale")).fetchSemanticsNodes().isEmpty() }
        composeRule.onNodeWithText("Lone Tale").assertExists()

        composeRule.onNode(hasContentDescription("Clear history")).performClick()
        // Ok confirms the clear-history dialog.
        composeRule.onNode(hasText("Ok") and hasClickAction()).performClick()
        waitForText("Clear history completed")
        composeRule.onNodeWithText("Lone Tale").assertDoesNotExist()
    }
}
