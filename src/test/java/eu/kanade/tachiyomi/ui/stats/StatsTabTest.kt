/*
 * Drives the real MainActivity under Robolectric. Each test seeds the database through
 * Injekt-provided repositories and handlers inside runBlocking, then clicks More, then the
 * statistics entry, then one media tab. The tests wait on the "1h 30m" time figure as proof the
 * page has loaded, and only then count number texts on screen. The seeding must finish before the
 * first click, because the page reads the database as it opens.
 */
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
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import eu.kanade.tachiyomi.source.model.UpdateStrategy
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.history.manga.repository.MangaHistoryRepository
import tachiyomi.domain.items.chapter.repository.ChapterRepository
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

    /**
     * Launches MainActivity for each test, so data seeded afterwards in runBlocking is read when
     * the statistics screen is opened, not at launch.
     */
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun novelPageShowsLibrarySizeStartedTitlesAndReadingTime() {
        // Blocks the test thread so every insert and the history write exist before any UI step.
        runBlocking {
            val novels = Injekt.get<NovelRepository>()
            val db = Injekt.get<NovelDatabaseHandler>()
            // insertNovel returns a nullable id; the !! fails the test at once if the insert gives
            // none.
            val started = novels.insertNovel(Novel.create().copy(source = 1, url = "/a", title = "Started", favorite = true))!!
            val fresh = novels.insertNovel(Novel.create().copy(source = 1, url = "/b", title = "Fresh", favorite = true))!!
            // The raw chapter inserts give Started one chapter read and one not, and give Fresh
            // one unread chapter. That makes 2 library novels, 1 started title and 1 read chapter.
            db.await {
                novel_chaptersQueries.insert(started, "/a/1", "1", null, true, false, 0, 1.0, 0, 0, 0, null, 1)
                novel_chaptersQueries.insert(started, "/a/2", "2", null, false, false, 0, 2.0, 1, 0, 0, null, 1)
                novel_chaptersQueries.insert(fresh, "/b/1", "1", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
            }
            // Finds the chapter stored as read, so the reading time is attached to the started
            // novel.
            val chapter = Injekt.get<NovelChapterRepository>().getChapterByNovelId(started).first { it.read }
            // 90 * 60_000 ms is 5,400,000 ms, or 90 minutes, which the page shows as "1h 30m".
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(chapter.id, Date(), 90 * 60_000L)
        }

        // Matches "More" only inside the bottom navigation (HomeScreen.NAV_TAG) and searches the
        // unmerged tree, so another "More" text cannot be clicked by mistake.
        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        // The statistics entry may sit below the visible part of the More list, so it is scrolled
        // into view before the click.
        composeRule.onNodeWithText("Aurora statistics").performScrollTo().performClick()
        composeRule.onNodeWithText("Novel").performClick()
        // Statistics load asynchronously. The time figure appearing within 30 seconds is the
        // signal that the counts below are filled in.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("1h 30m")).fetchSemanticsNodes().isNotEmpty() }
        // Library novels and titles in the global update: both 2.
        composeRule.onAllNodesWithText("2").assertCountEquals(2)
        // Confirms the started-titles tile is present before its figure is counted among the "1"
        // texts.
        composeRule.onNodeWithText("Aurora started").assertExists()
        // Titles started and library chapters read: both 1.
        composeRule.onAllNodesWithText("1").assertCountEquals(2)
    }

    @Test
    fun mangaPageCountsTheFinishedMangaAndItsReadingTime() {
        runBlocking {
            val db = Injekt.get<MangaDatabaseHandler>()
            // db.await returns the block's last value, here the id of the completed manga, which
            // the history step needs.
            val id = db.await {
                // A completed manga (status 2) read to the end, and one not started.
                mangasQueries.insert(1, "/done", null, null, null, "", null, "Done", 2, null, true, false, null, null, true, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
                // Reads the row id that SQLite gave the insert just made, before the next insert
                // replaces it.
                val done = mangasQueries.selectLastInsertedRowId().executeAsOne()
                mangasQueries.insert(1, "/new", null, null, null, "", null, "New", 1, null, true, false, null, null, true, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
                val fresh = mangasQueries.selectLastInsertedRowId().executeAsOne()
                chaptersQueries.insert(done, "/done/1", "1", null, true, false, 0, 1.0, 0, 0, 0, 1)
                chaptersQueries.insert(done, "/done/2", "2", null, true, false, 0, 2.0, 1, 0, 0, 1)
                chaptersQueries.insert(fresh, "/new/1", "1", null, false, false, 0, 1.0, 0, 0, 0, 1)
                done
            }
            // The completed manga's first chapter receives the history entry, so its reading time
            // of 90 minutes shows as "1h 30m".
            val chapter = Injekt.get<ChapterRepository>().getChapterByMangaId(id).first()
            Injekt.get<MangaHistoryRepository>().upsertMangaHistory(chapter.id, Date(), 90 * 60_000L)
        }

        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("Aurora statistics").performScrollTo().performClick()
        composeRule.onNodeWithText("Manga").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("1h 30m")).fetchSemanticsNodes().isNotEmpty() }
        // Library: 2, completed: 1 (the unfinished one is not), chapters: 3 in all, 2 read.
        composeRule.onAllNodesWithText("3").assertCountEquals(1)
        // Indexing [0] fails if no node shows "1", which is the completed count.
        composeRule.onAllNodesWithText("1")[0].assertExists()
    }

    @Test
    fun animePageCountsTheFinishedAnime() {
        runBlocking {
            val animes = Injekt.get<AnimeRepository>()
            // A completed anime (status 2) watched to the end, and an ongoing one also watched to the end.
            val done = animes.insertAnime(Anime.create().copy(source = 1, url = "/done", title = "Done", status = 2, favorite = true))!!
            // The airing anime's only episode is inserted with the same true flag as the finished
            // one. Only status 2 separates the two titles, so a count of 1 shows that status
            // decides.
            val airing = animes.insertAnime(Anime.create().copy(source = 1, url = "/airing", title = "Airing", status = 1, favorite = true))!!
            Injekt.get<AnimeDatabaseHandler>().await {
                // 5_400_000 ms equals 90 minutes, the span the "1h 30m" wait below expects. No
                // history row is written in this test.
                episodesQueries.insert(done, "/done/1", "1", null, true, false, 0, 5_400_000, 1.0, 0, 0, 0, 1, null, null, false)
                episodesQueries.insert(airing, "/airing/1", "1", null, true, false, 0, 0, 1.0, 0, 0, 0, 1, null, null, false)
            }
        }

        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("Aurora statistics").performScrollTo().performClick()
        composeRule.onNodeWithText("Anime").performClick()
        // The Anime tab's figures appear with the time figure, so the completed tile can be read
        // once "1h 30m" is shown.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("1h 30m")).fetchSemanticsNodes().isNotEmpty() }
        // The completed tile's figure follows its label: only the finished anime of status 2 counts.
        val label = composeRule.onAllNodesWithText("COMPLETED", useUnmergedTree = true)[0].fetchSemanticsNode()
        // The tile's label and figure are siblings under one parent, so the figure is found by
        // position, not by its text.
        val tiles = label.parent!!.children
        // The node right after the label holds the figure. Its Text property is a list of
        // AnnotatedString, here a single "1".
        assertEquals(listOf(AnnotatedString("1")), tiles[tiles.indexOfFirst { it.id == label.id } + 1].config[SemanticsProperties.Text])
    }
}
