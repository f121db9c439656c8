/*
 * Drives the app under Robolectric from the Library tab into a series and its Resume button. It
 * expects the reader to open the first novel's only unread chapter and then offer the series' next
 * novel. All data is written through Injekt-registered repositories and the database handler
 * before any UI step. The anonymous source builds each chapter's text from its URL, so waiting for
 * "Text of <url>." shows which chapter the reader opened. The rules run in order, with
 * FreshTabsRule applied before the Compose rule that launches MainActivity.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.series.novel.interactor.CreateNovelSeries
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/**
 * Library → a series → Resume → the reader on the first novel's last chapter; reading it through
 * offers the series' next novel, which opens on its first unread chapter.
 */
@RunWith(RobolectricTestRunner::class)
class NovelSeriesHandOffTest {

    /**
     * Order 0 places this rule outside the activity rule, so it takes effect before MainActivity
     * starts.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Stored novels point at this id, and the source manager registered in the test returns this
     * source only for that id.
     */
    private val source = object : NovelSource {
        override val id = 4343L
        override val name = "Series novels"
        override suspend fun getChapterText(chapter: SNovelChapter): String = "<p>Text of ${chapter.url}.</p>"
    }

    /**
     * Polls for up to 30 seconds until some node's text contains the given string; otherwise the
     * wait times out and the test fails.
     */
    private fun waitFor(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Inserts a favourite novel, then one chapter row per pair of URL and read flag, in the order
     * given. It returns the new id, and the !! fails if the insert returns null.
     */
    private fun storeNovel(title: String, vararg chapters: Pair<String, Boolean>): Long = runBlocking {
        val id = Injekt.get<NovelRepository>()
            .insertNovel(Novel.create().copy(source = source.id, url = "/$title", title = title, favorite = true))!!
        Injekt.get<NovelDatabaseHandler>().await {
            // Two arguments are derived from the index. For two chapters, i + 1.0 gives 1.0 and
            // 2.0, and chapters.size - i gives 2 and 1.
            chapters.forEachIndexed { i, (url, read) ->
                novel_chaptersQueries.insert(id, url, "Chapter ${i + 1}", null, read, false, 0, i + 1.0, chapters.size - i.toLong(), 0, 0, null, 1)
            }
        }
        id
    }

    @Test
    fun lastChapterOfANovelHandsOffToTheSeriesNextNovel() {
        // Registered before any screen loads, so the library and reader can resolve the novels'
        // source id.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { id -> source.takeIf { it.id == id } })
        // Chapter 1 is read and chapter 2 is not, so each novel's first unread chapter is its last
        // one.
        val first = storeNovel("Book One", "/one/1" to true, "/one/2" to false)
        val second = storeNovel("Book Two", "/two/1" to true, "/two/2" to false)
        // The series keeps the list's order: Book One, then Book Two.
        runBlocking { Injekt.get<CreateNovelSeries>().await("Two Books", listOf(first, second)) }

        // Matching is limited to nodes under the HomeScreen navigation tag. Searching the unmerged
        // tree lets the text node itself match.
        composeRule.onNode(hasText("Library") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("Novel").performClick()
        waitFor("Two Books")
        composeRule.onNodeWithText("Two Books").performClick()
        waitFor("Resume")
        composeRule.onNodeWithText("Resume").performClick()

        // The only unread chapter of the first novel is its last: reading it offers Book Two.
        waitFor("Text of /one/2.")
        waitFor("Next in the series: Book Two")
        // Read from the repository rather than the screen: reaching the chapter's end is expected
        // to have stored it as read.
        val lastChapter = runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(first).single { it.url == "/one/2" } }
        assertTrue(lastChapter.read)
        composeRule.onNodeWithText("Read next").performClick()
        // Book Two opens on /two/2, its first unread chapter, not on /two/1.
        waitFor("Text of /two/2.")
    }
}
