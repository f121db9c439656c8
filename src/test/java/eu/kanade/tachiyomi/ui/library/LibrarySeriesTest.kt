/*
 * Robolectric tests of manga and novel series in the library and on a series page, plus the anime
 * library's continue, all run through MainActivity with the Compose rule. Each test seeds entries
 * through the Injekt-provided database handlers, repositories or series interactors, then drives
 * the UI. Results are checked on screen, in the series and chapter repositories, or in the Intent
 * the activity started, read through Robolectric's shadow of the activity. Waits poll the screen
 * or the repositories for up to 30 seconds.
 */
package eu.kanade.tachiyomi.ui.library

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import com.tadami.aurora.FreshTabsRule
import eu.kanade.presentation.series.manga.RENAME_FIELD_TAG
import eu.kanade.tachiyomi.source.model.UpdateStrategy
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryTab
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.player.PlayerActivity
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.series.manga.interactor.CreateMangaSeries
import tachiyomi.domain.series.manga.repository.MangaSeriesRepository
import stubs.ImageHostStub
import tachiyomi.domain.series.novel.interactor.CreateNovelSeries
import tachiyomi.domain.series.novel.repository.NovelSeriesRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Manga and novel series made in the library and their page; the anime library's continue. */
@RunWith(RobolectricTestRunner::class)
class LibrarySeriesTest {

    /**
     * Order 0 makes this rule wrap the activity rule, so it takes effect before MainActivity
     * launches.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /** A favourite manga whose first [read] of [chapters] chapters are read; the chapters' ids in reading order. */
    private fun storeManga(title: String, chapters: Int, read: Int): List<Long> = runBlocking {
        // One transaction inserts the manga and its chapters.
        Injekt.get<MangaDatabaseHandler>().await(inTransaction = true) {
            // The manga row with title and url "/<title>" in source 1.
            mangasQueries.insert(1, "/$title", null, null, null, "", null, title, 0, null, true, false, null, null, true, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
            // SQLite's last inserted row id is per connection, not per table. Read right after the
            // manga insert, it gives the manga's id.
            val mangaId = mangasQueries.selectLastInsertedRowId().executeAsOne()
            (1..chapters).map { n ->
                chaptersQueries.insert(mangaId, "/$title/$n", "$title $n", null, n <= read, false, 0, n.toDouble(), (chapters - n).toLong(), 0, 0, 1)
                // The same query, run through mangasQueries after a chapter insert, returns that
                // chapter's id. The mapped list is therefore the chapter ids for n = 1 up to
                // chapters, and index 0 is chapter 1.
                mangasQueries.selectLastInsertedRowId().executeAsOne()
            }
        }
    }

    /**
     * Clicks the Library item under the home nav tag, in the unmerged tree, then waits for the
     * switch to settle.
     */
    private fun openLibrary() {
        composeRule.onNode(hasText("Library") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.waitForIdle()
    }

    /** The Manga section, once [title] shows. */
    private fun openMangaSection(title: String) {
        openLibrary()
        composeRule.onNodeWithText("Manga").performClick()
        // The title showing confirms the Manga section has loaded its entries.
        waitForText(title)
    }

    /**
     * Polls for up to 30 seconds until a node holds the text; a timeout fails the test.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun selectedMangaBecomeASeriesWhosePageResumesWhereTheSeriesGoesOn() {
        // Vagabond is fully read and Berserk has chapter 1 of 3 read. Continue on the series
        // should therefore open Berserk's second chapter, berserk[1].
        storeManga("Vagabond", chapters = 2, read = 2)
        val berserk = storeManga("Berserk", chapters = 3, read = 1)
        openMangaSection("Vagabond")

        // A series from Vagabond, then Berserk added to it: the series keeps that order.
        composeRule.onNodeWithText("Vagabond").performTouchInput { longClick() }
        composeRule.onNodeWithText("Series").performScrollTo().performClick()
        // The series name field, found by its tag.
        composeRule.onNodeWithTag(AnimeLibraryTab.SERIES_NAME_TAG).performTextInput("Swordsmen")
        composeRule.onNodeWithText("Ok").performClick()
        waitForText("Swordsmen")
        // Once Vagabond is in the series, its own tile no longer shows.
        composeRule.onNodeWithText("Vagabond").assertDoesNotExist()
        composeRule.onNodeWithText("Berserk").performTouchInput { longClick() }
        composeRule.onNodeWithText("Add to series").performScrollTo().performClick()
        // The series name also shows on the tile behind the dialog. Limiting the match to nodes
        // inside a dialog picks the dialog's entry.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Swordsmen") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(hasText("Swordsmen") and hasAnyAncestor(isDialog())).performClick()
        // Berserk's tile disappearing shows it joined the series.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Berserk")).fetchSemanticsNodes().isEmpty() }

        composeRule.onNodeWithText("Swordsmen").performClick()
        waitForText("Berserk")
        // The series page shows both manga.
        composeRule.onNodeWithText("Vagabond").assertExists()

        // Vagabond is read through, so reading goes on at Berserk's second chapter.
        composeRule.onNodeWithText("Resume").performClick()
        // The Resume click starts the reader through an Intent that Robolectric records rather
        // than launches.
        composeRule.waitForIdle()
        val intent = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, intent.component!!.className)
        // The chapter extra must be berserk[1], Berserk's second chapter. The -1 default only
        // shows up if the extra is missing.
        assertEquals(berserk[1], intent.getLongExtra("chapter", -1))

        // Removing Vagabond leaves Berserk alone in the series.
        val seriesEntries = { runBlocking { Injekt.get<MangaSeriesRepository>().getLibrarySeriesWithEntries().first() }.single().entries.map { it.manga.title } }
        // Re-queries the repository on each call and reads the single series' manga titles in
        // their stored order.
        assertEquals(listOf("Vagabond", "Berserk"), seriesEntries())
        // Index 0 is Vagabond's remove button, since the page lists Vagabond first.
        composeRule.onAllNodesWithContentDescription("Remove")[0].performClick()
        // Polls until the stored series holds only Berserk.
        composeRule.waitUntil(30_000) { seriesEntries() == listOf("Berserk") }
    }

    @Test
    fun addToSeriesOffersANewSeries() {
        // One unread chapter; the test needs nothing more than a tile to select.
        storeManga("Vagabond", chapters = 1, read = 0)
        openMangaSection("Vagabond")
        composeRule.onNodeWithText("Vagabond").performTouchInput { longClick() }
        composeRule.onNodeWithText("Add to series").performScrollTo().performClick()
        // The add-to-series dialog offers a new series besides the existing ones; with none
        // stored, that is its only choice here.
        waitForText("New series")
        composeRule.onNodeWithText("New series").performClick()
        composeRule.onNodeWithTag(AnimeLibraryTab.SERIES_NAME_TAG).performTextInput("Swordsmen")
        composeRule.onNodeWithText("Ok").performClick()
        waitForText("Swordsmen")
    }

    @Test
    fun aMangaSeriesTileStacksTheCoversOfItsManga() {
        // A local image host that counts the requests it receives. It is stopped in finally, so a
        // failing wait does not leave it running.
        val host = ImageHostStub().start()
        try {
            val ids = runBlocking {
                // Each manga's cover url points at the host, one png path per title; the mapped
                // list holds the three manga ids.
                Injekt.get<MangaDatabaseHandler>().await(inTransaction = true) {
                    listOf("Akira", "Domu", "Memories").map { title ->
                        mangasQueries.insert(1, "/$title", null, null, null, "", null, title, 0, "${host.baseUrl}/$title.png", true, false, null, null, true, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
                        mangasQueries.selectLastInsertedRowId().executeAsOne()
                    }
                }
            }
            // The series is created through the interactor rather than the UI.
            runBlocking { Injekt.get<CreateMangaSeries>().await("Otomo", ids) }
            openMangaSection("Otomo")
            // The tile loads each of its three manga's covers, not only the first one's.
            composeRule.waitUntil(30_000) { host.requests >= 3 }
        } finally {
            // Stops the host whether or not the wait succeeded.
            host.stop()
        }
    }

    @Test
    fun selectedMangaAreMarkedRead() {
        val chapters = storeManga("Monster", chapters = 2, read = 0)
        // storeManga returns only chapter ids, so the manga id is read back from the first
        // chapter.
        val mangaId = runBlocking { Injekt.get<ChapterRepository>().getChapterById(chapters[0])!!.mangaId }
        openMangaSection("Monster")

        composeRule.onNodeWithText("Monster").performTouchInput { longClick() }
        composeRule.onNodeWithText("Mark as read").performScrollTo().performClick()
        composeRule.waitForIdle()
        // The selection bar closes once the action runs.
        composeRule.onNodeWithTag(AnimeLibraryTab.SELECTION_BAR_TAG).assertDoesNotExist()
        // Polls the chapters until every one of the manga's chapters is read.
        composeRule.waitUntil(30_000) { runBlocking { Injekt.get<ChapterRepository>().getChapterByMangaId(mangaId) }.all { it.read } }
    }

    @Test
    fun continueOnAnAnimePlaysItsNextUnseenEpisode() {
        // Inserted through the repository as a favourite; the !! fails the test if no id comes
        // back.
        val id = runBlocking { Injekt.get<AnimeRepository>().insertAnime(Anime.create().copy(source = 1, url = "/frieren", title = "Frieren", favorite = true))!! }
        val episodes = runBlocking {
            // Episode n gets url "/e<n>" and is seen only when n == 1, so the next unseen episode
            // is episodes[1].
            Injekt.get<AnimeDatabaseHandler>().await(inTransaction = true) {
                (1..2).map { n ->
                    episodesQueries.insert(id, "/e$n", "E$n", null, n == 1, false, 0, 0, n.toDouble(), (2 - n).toLong(), 0, 0, 1, null, null, false)
                    // The per-connection last inserted row id, read through animesQueries right
                    // after each episode insert, returns that episode's id.
                    animesQueries.selectLastInsertedRowId().executeAsOne()
                }
            }
        }
        openLibrary()
        waitForText("Frieren")
        composeRule.onNodeWithContentDescription("Resume").performClick()
        // Polls until some activity start is recorded, since the player is started after the click
        // is handled.
        composeRule.waitUntil(30_000) { shadowOf(composeRule.activity).peekNextStartedActivity() != null }
        val intent = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        // The episodeId extra must be the second episode's id.
        assertEquals(episodes[1], intent.getLongExtra("episodeId", -1))
    }

    @Test
    fun aSelectedNovelSeriesIsPinnedAndItsPageRemovesANovelRenamesAndDeletesIt() {
        // Two favourite novels in source 1; their ids keep the insert order.
        val novels = listOf("Omega 1", "Omega 2").map { title ->
            runBlocking { Injekt.get<NovelRepository>().insertNovel(Novel.create().copy(source = 1, url = "/$title", title = title, favorite = true))!! }
        }
        // Creates the series directly with both novels, Omega 1 first.
        val seriesId = runBlocking { Injekt.get<CreateNovelSeries>().await("Omega", novels) }
        // Reads the series afresh on each call; it yields null once the series is deleted.
        val stored = { runBlocking { Injekt.get<NovelSeriesRepository>().getSeriesById(seriesId).first() } }
        openLibrary()
        // Clicks the Novel chip on each poll until the series tile shows, whichever section the
        // library opens on.
        composeRule.waitUntil(30_000) {
            composeRule.onAllNodes(hasText("Omega")).fetchSemanticsNodes().isNotEmpty().also { shown ->
                if (!shown) composeRule.onNodeWithText("Novel").performClick()
            }
        }

        // Pinning the selected series tile pins the series itself.
        composeRule.onNodeWithText("Omega").performTouchInput { longClick() }
        composeRule.onNodeWithText("Pin").performScrollTo().performClick()
        // Waits until the stored series is pinned, not only its tile.
        composeRule.waitUntil(30_000) { stored()?.pinned == true }

        composeRule.onNodeWithText("Omega").performClick()
        // The series page lists the novels.
        waitForText("Omega 2")
        // Removing Omega 1 takes it out of the series only.
        composeRule.onAllNodesWithContentDescription("Remove")[0].performClick()
        // Polls until the series' entries equal the novel ids without the first one, that is, only
        // Omega 2.
        composeRule.waitUntil(30_000) { runBlocking { Injekt.get<NovelSeriesRepository>().getEntriesForSeries(seriesId).first() }.map { it.novelId } == novels.drop(1) }
        composeRule.onNodeWithContentDescription("Edit").performClick()
        // Replaces the rename field's whole text.
        composeRule.onNodeWithTag(RENAME_FIELD_TAG).performTextReplacement("Omega Cycle")
        composeRule.onNodeWithText("Ok").performClick()
        waitForText("Omega Cycle")
        // The rename reaches the stored series.
        assertEquals("Omega Cycle", stored()?.title)

        // Deleting the series leaves its novels in the library on their own.
        composeRule.onNodeWithContentDescription("Delete").performClick()
        // Ok confirms the deletion.
        composeRule.onNodeWithText("Ok").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Omega Cycle")).fetchSemanticsNodes().isEmpty() }
        waitForText("Omega 2")
        // The deleted series can no longer be found by its id.
        assertEquals(null, stored())
        // No novel remains in any series after the deletion.
        assertEquals(emptySet<Long>(), runBlocking { Injekt.get<NovelSeriesRepository>().getAllNovelIdsInAnySeries().first() })
    }
}
