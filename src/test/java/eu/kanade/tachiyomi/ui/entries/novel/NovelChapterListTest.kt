/*
 * Robolectric UI tests that launch MainActivity, seed novels and chapters straight through the
 * Injekt-provided repository and database handler, then drive the screen by text and tag queries.
 * Each test switches from the Anime tab to the Novel tab, opens a title by clicking its name and
 * checks which chapter rows appear. Tests that need a fetch first register a source manager that
 * serves the fake source. Every finally block backs out and reselects Anime, so the next test
 * starts from the same tab even after a failed assertion.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovel
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/**
 * The chapter list: opening a title fetches its chapters again once its last update is more than
 * 20 minutes old (a title updated just now shows what is stored, until its Refresh); chapters named
 * by volume show a row a volume, which opens and closes; a long list shows five rows until "Show all".
 */
@RunWith(RobolectricTestRunner::class)
class NovelChapterListTest {

    /**
     * Order 0 makes this the outer rule, so it starts before the compose rule launches the
     * activity and finishes after it closes.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Its id, 13, matches the source that store writes, and the "One" chapter it returns has the
     * same url as the one chapter store writes. A fetch therefore leaves a stored title with two
     * chapters, which the count asserts rely on.
     */
    private val source = object : NovelSource {
        override val id = 13L
        override val name = "Weekly shelf"
        // Details come back unchanged, so a fetch alters only the chapter list.
        override suspend fun getNovelDetails(novel: SNovel) = novel
        // Order matters: "Two" is listed first, which newChapterAtTheTopOfTheSourceListShowsFirst
        // checks against the stored "One".
        override suspend fun getChapterList(novel: SNovel) = listOf(
            SNovelChapter.create().apply { url = "${novel.url}/2"; name = "${novel.title} Two" },
            SNovelChapter.create().apply { url = "${novel.url}/1"; name = "${novel.title} One" },
        )
        override suspend fun getChapterText(chapter: SNovelChapter) = ""
    }

    /**
     * Writes a favorite, initialized title on source 13 whose lastUpdate lies minutesAgo back,
     * plus one stored chapter "<title> One". For example, minutesAgo 21 gives now minus 1,260,000
     * ms.
     */
    private fun store(title: String, minutesAgo: Long, sourceOrder: Long = 1): Long = runBlocking {
        // The !! fails the test at once if the insert returns no id.
        val id = Injekt.get<NovelRepository>().insertNovel(
            Novel.create().copy(
                source = 13, url = "/$title", title = title, favorite = true, initialized = true,
                lastUpdate = System.currentTimeMillis() - minutesAgo * 60_000L,
            ),
        )!!
        Injekt.get<NovelDatabaseHandler>().await {
            // sourceOrder goes in positionally, so callers can place the stored chapter ahead of
            // or behind fetched ones.
            novel_chaptersQueries.insert(id, "/$title/1", "$title One", null, false, false, 0, 1.0, sourceOrder, 0, 0, null, 1)
        }
        id
    }

    /**
     * Counts stored chapters rather than shown rows, so it shows whether a fetch reached the
     * database.
     */
    private fun chapterCount(id: Long) = runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(id).size }

    /**
     * onAllNodes is used so several matches, or none, never throw; the check just polls for up to
     * 30 seconds.
     */
    private fun waitForText(text: String) =
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun open(title: String) {
        waitForText(title)
        // The title text can match more than one node, so the first is clicked.
        composeRule.onAllNodes(hasText(title))[0].performClick()
        // The stored chapter's row appearing is taken as the sign that the title screen has
        // loaded.
        waitForText("$title One")
    }

    @Test
    fun staleTitleFetchesItsChaptersOnOpen() {
        // The manager returns the source only for key 13 and null for any other key.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { key -> source.takeIf { it.id == key } })
        // 5 minutes falls below the 20-minute limit and 21 falls above it, so only the second
        // should fetch on open.
        val fresh = store("Fresh", 5)
        val stale = store("Stale", 21)
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Anime").performClick()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            open("Fresh")
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            open("Stale")
            waitForText("Stale Two")
            // The stale title gained the fetched "Two", while the fresh one still holds just its
            // stored chapter.
            assertEquals(2, chapterCount(stale))
            assertEquals(1, chapterCount(fresh))
            // The title's Refresh fetches the fresh one's chapters too.
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            open("Fresh")
            // The item may sit below the fold, so it is scrolled into view before the click that
            // starts the fetch.
            composeRule.onNodeWithText("Webview refresh").performScrollTo().performClick()
            waitForText("Fresh Two")
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }

    /** "One" was the source's first chapter; "Two" now tops its list, so it tops the title's list. */
    @Test
    fun newChapterAtTheTopOfTheSourceListShowsFirst() {
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { key -> source.takeIf { it.id == key } })
        // Stored "One" takes source order 0; the fetch then brings "Two", which the source lists
        // first.
        store("Saga", 21, sourceOrder = 0)
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Anime").performClick()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            open("Saga")
            waitForText("Saga Two")
            // Reads each row's top edge in root coordinates; a smaller value means higher on
            // screen.
            val top = { text: String -> composeRule.onNodeWithText(text).getUnclippedBoundsInRoot().top }
            assertTrue(top("Saga Two") < top("Saga One"))
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }

    @Test
    fun chaptersNamedByVolumeShowARowAVolume() {
        runBlocking {
            val id = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 0, url = "/tomes", title = "Tomes", favorite = true, initialized = true),
            )!!
            Injekt.get<NovelDatabaseHandler>().await {
                // Two chapters share the "Volume 1" prefix and one has "Volume 2", which should
                // give two volume rows.
                novel_chaptersQueries.insert(id, "/t1", "Volume 1 - Arrival", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
                novel_chaptersQueries.insert(id, "/t2", "Volume 1 - Departure", null, false, false, 0, 2.0, 1, 0, 0, null, 1)
                novel_chaptersQueries.insert(id, "/t3", "Volume 2 - Return", null, false, false, 0, 3.0, 2, 0, 0, null, 1)
            }
        }
        fun shown(text: String) = composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Anime").performClick()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            waitForText("Tomes")
            composeRule.onAllNodes(hasText("Tomes"))[0].performClick()
            waitForText("Volume 2")
            // Volumes start closed, so a chapter title stays hidden until its row is opened.
            assertEquals(false, shown("Arrival"))
            composeRule.onNodeWithText("Volume 1").performClick()
            waitForText("Arrival")
            composeRule.onNodeWithText("Volume 1").performClick()
            // Closing is awaited by polling for up to 30 seconds rather than asserted right after
            // the click.
            composeRule.waitUntil(30_000) { !shown("Arrival") }
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }

    /** More than five rows show the first five until "Show all chapters" (AuroraListToggleItem); a selection opens them all. */
    @Test
    fun longListShowsFiveRowsUntilShowAllOrASelection() {
        runBlocking {
            val id = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 0, url = "/road", title = "Long Road", favorite = true, initialized = true),
            )!!
            Injekt.get<NovelDatabaseHandler>().await {
                (1..7).forEach { n -> novel_chaptersQueries.insert(id, "/road/$n", "Stage $n", null, false, false, 0, n.toDouble(), (n - 1).toLong(), 0, 0, null, 1) }
            }
        }
        fun shown(text: String) = composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
        // The tagged node is looked up on each use, so it can be defined before the screen exists.
        val list = composeRule.onNodeWithTag("novel_chapter_list")
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Anime").performClick()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            waitForText("Long Road")
            composeRule.onAllNodes(hasText("Long Road"))[0].performClick()
            list.performScrollToNode(hasText("Show all chapters"))
            // Stage 5 visible and Stage 6 absent show the cut falls after the fifth row.
            assertEquals(true, shown("Stage 5"))
            assertEquals(false, shown("Stage 6"))
            composeRule.onNodeWithText("Show all chapters").performClick()
            // Scrolling to Stage 7 fails the test if "Show all chapters" did not bring it in.
            list.performScrollToNode(hasText("Stage 7"))
            list.performScrollToNode(hasText("Show less"))
            composeRule.onNodeWithText("Show less").performClick()
            composeRule.waitUntil(30_000) { !shown("Stage 7") }
            list.performScrollToNode(hasText("Stage 1"))
            // A long press 8 px right of the row's left-centre point starts a selection on Stage
            // 1.
            composeRule.onNodeWithText("Stage 1").performTouchInput { longClick(centerLeft + Offset(8f, 0f)) }
            // Stage 7 being reachable again shows that the selection opened the whole list.
            list.performScrollToNode(hasText("Stage 7"))
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            // One more back press than the other tests, since the selection made at the end is
            // still active.
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }
}
