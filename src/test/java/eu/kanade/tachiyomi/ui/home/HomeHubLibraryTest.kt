/*
 * Drives the Home hub's Novel page through MainActivity: seeded novels, chapters, history and a
 * category must show up, or stay out, on the hero and the history row, and the page's buttons must
 * open the library, Browse's extensions, History and the extension stores. Each test writes
 * through Injekt-provided repositories and database handlers inside runBlocking, then waits on the
 * Compose tree, since the hub loads its data asynchronously. Tests that leave the Anime page end
 * in a finally that returns to the hub and clicks "Anime", because the selected section is saved
 * in preferences that outlive one test.
 */
package eu.kanade.tachiyomi.ui.home

import com.tadami.aurora.FreshTabsRule
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import eu.kanade.tachiyomi.ui.main.MainActivity
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.category.novel.repository.NovelCategoryRepository
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The Novel page of the Home hub shows the novel last read from the library (none of a category hidden from it). */
@RunWith(RobolectricTestRunner::class)
class HomeHubLibraryTest {

    /**
     * Order 0 wraps the compose rule, so it is in place before MainActivity launches at order 1.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun novelPageShowsTheLastReadLibraryNovel() {
        // The compose rule has already launched the activity, so the page must pick these rows up
        // after they are written rather than at its first load.
        runBlocking {
            val novelId = Injekt.get<NovelRepository>()
                .insertNovel(Novel.create().copy(source = 1, url = "/lord", title = "Lord of Mysteries", favorite = true))!!
            Injekt.get<NovelDatabaseHandler>().await {
                novel_chaptersQueries.insert(novelId, "/c3", "Chapter 3", null, true, false, 0, 3.0, 0, 0, 0, null, 1)
            }
            // single() fails unless the novel has exactly one chapter, so the id read back belongs
            // to "Chapter 3".
            val chapterId = Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId).single().id
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(chapterId, Date(), 60)
            // A novel read earlier, in a category hidden from the home hub (as a backup restores it).
            val hiddenId = Injekt.get<NovelRepository>()
                .insertNovel(Novel.create().copy(source = 1, url = "/hidden", title = "Hidden Tales", favorite = true))!!
            Injekt.get<NovelDatabaseHandler>().await {
                novel_chaptersQueries.insert(hiddenId, "/h1", "Chapter 1", null, true, false, 0, 1.0, 0, 0, 0, null, 1)
                novel_categoriesQueries.insertCategory("Private", 1, 0, true)
            }
            val categories = Injekt.get<NovelCategoryRepository>()
            // The category is looked up by name because its generated id is unknown; single fails
            // if no category, or more than one, is named "Private".
            categories.setNovelCategories(hiddenId, listOf(categories.getCategories().single { it.name == "Private" }.id))
            val hiddenChapterId = Injekt.get<NovelChapterRepository>().getChapterByNovelId(hiddenId).single().id
            // Date(1_000) is one second after the epoch, older than the visible novel's history,
            // so the hidden novel is never the latest read; the asserts below check it is also
            // left out of the history row.
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(hiddenChapterId, Date(1_000), 60)
        }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            // Waits up to 30 seconds for the title to appear at all, since the page loads from the
            // database after the chip click.
            composeRule.waitUntil(30_000) {
                composeRule.onAllNodes(hasText("Lord of Mysteries")).fetchSemanticsNodes().isNotEmpty()
            }
            // The hero and the history row show it; the history row leaves out the hidden one.
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Lord of Mysteries")).fetchSemanticsNodes().size == 2 }
            // Fails if the hidden novel shows anywhere on the screen, hero or history row.
            composeRule.onNodeWithText("Hidden Tales").assertDoesNotExist()
            // The history row names the chapter read, not the count of chapters read.
            composeRule.onNodeWithText("Chapter 3").assertExists()
        } finally {
            // The tab object saves the last section in the first App's preferences; leave it on Anime.
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }

    @Test
    fun openLibraryShowsTheLibrarysNovelSection() {
        runBlocking {
            val novelId = Injekt.get<NovelRepository>()
                .insertNovel(Novel.create().copy(source = 1, url = "/solo", title = "Solo Leveling", favorite = true))!!
            Injekt.get<NovelDatabaseHandler>().await {
                novel_chaptersQueries.insert(novelId, "/s1", "Chapter 1", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
            }
        }
        // Matches nodes under the navigation bar's tag; negated below to tell the page's own
        // buttons from the bar's tabs of the same name.
        val inBar = hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG))
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitForIdle()
            // performScrollTo brings the page's "Library" button into view before the click, as it
            // may sit below the visible part of the page.
            composeRule.onNode(hasText("Library") and hasClickAction() and !inBar).performScrollTo().performClick()
            // The library opens at its Novel section (the pager starts at Anime).
            composeRule.waitUntil(30_000) {
                composeRule.onAllNodes(hasText("Solo Leveling")).fetchSemanticsNodes().isNotEmpty()
            }
            // No header means the click left the hub for the library.
            composeRule.onNodeWithTag(HEADER_TAG).assertDoesNotExist()
        } finally {
            // The bar item's text is searched in the unmerged tree to reach the bar's home item
            // and return to the hub.
            composeRule.onNode(hasText("Aurora home") and inBar, useUnmergedTree = true).performClick()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }

    @Test
    fun emptyPageOpensTheSectionsExtensionStores() {
        // Nothing is seeded in this test, so the Anime page is in its empty state.
        composeRule.waitForIdle()
        // Nothing stored yet: the Anime page offers its extension stores.
        composeRule.onNode(hasText("Aurora add extension") and hasClickAction()).performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Extension stores").assertExists()
    }

    @Test
    fun emptyPageOffersExtensionsAndTheHistoryRowOpensHistory() {
        val inBar = hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG))
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitForIdle()
            // Nothing stored yet: the page offers the novel extensions in Browse.
            composeRule.onNode(hasText("Extensions") and hasClickAction()).performClick()
            composeRule.waitUntil(30_000) {
                // isSelected confirms Browse opened on its novel extensions tab, not merely that
                // the tab's label exists.
                composeRule.onAllNodes(hasText("Novel extensions") and isSelected()).fetchSemanticsNodes().isNotEmpty()
            }

            // The novel is stored only after the empty page was checked, so the hub shows it only
            // once it reloads on return.
            runBlocking {
                val novelId = Injekt.get<NovelRepository>()
                    .insertNovel(Novel.create().copy(source = 1, url = "/lotm", title = "Lord of Mysteries", favorite = true))!!
                Injekt.get<NovelDatabaseHandler>().await {
                    novel_chaptersQueries.insert(novelId, "/l1", "Chapter 1", null, true, false, 0, 1.0, 0, 0, 0, null, 1)
                }
                val chapterId = Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId).single().id
                Injekt.get<NovelHistoryRepository>().upsertNovelHistory(chapterId, Date(), 60)
            }
            composeRule.onNode(hasText("Aurora home") and inBar, useUnmergedTree = true).performClick()
            // The history row's "More" (the first on the page) opens the History tab.
            val more = hasText("More") and hasClickAction() and !inBar
            // The row appears only after the hub has read the new history, so this waits up to 30
            // seconds.
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(more).fetchSemanticsNodes().isNotEmpty() }
            // Index 0 is the first "More" in tree order, the history row's, as the page can hold
            // more than one.
            composeRule.onAllNodes(more)[0].performClick()
            composeRule.waitForIdle()
            // The History tab (in More by default) lists the novel read.
            composeRule.onNodeWithTag(HEADER_TAG).assertDoesNotExist()
            composeRule.onNodeWithText("Lord of Mysteries").assertExists()
        } finally {
            composeRule.onNode(hasText("Aurora home") and inBar, useUnmergedTree = true).performClick()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }
}
