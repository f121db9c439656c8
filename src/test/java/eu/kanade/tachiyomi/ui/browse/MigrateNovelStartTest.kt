/*
 * Covers novel migration from the Browse tab with two site sources, 7001 Stub Novels and 7002
 * Second Shelf, on one local HTTP site holding a single entry. Each test calls useStubSources
 * first, which puts both a new extension manager and a new novel source manager into Injekt.
 * Novels and chapters are then written straight to the repository and the database. The tests
 * check the source list with favourite counts, the title order, the sort by count through its
 * interactor, and a full migration whose chapters keep their read and bookmark flags.
 */
package eu.kanade.tachiyomi.ui.browse

import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelExtensionManager
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.source.novel.AndroidNovelSourceManager
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.performScrollToKey
import eu.kanade.domain.source.interactor.SetMigrateSorting
import eu.kanade.domain.source.novel.interactor.GetNovelSourcesWithFavoriteCount
import eu.kanade.domain.source.service.SourcePreferences
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.NovelSiteStub
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/** Browse → Migration: the sources with favourites and their counts, one source's titles, the search for a target, the move. */
@RunWith(RobolectricTestRunner::class)
class MigrateNovelStartTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * With a single entry, Quiet Sea, searching either source returns the same result.
     */
    private val site = NovelSiteStub().apply {
        entries += NovelSiteStub.Entry("sea", "Quiet Sea", "C. Writer", "Waves.", 3)
    }.start()

    /**
     * Stops the site after each test.
     */
    @After
    fun tearDown() = site.stop()

    /** The stand-in sources, with the app's novel source manager built again over them (it may already stand over the app's own). */
    private fun useStubSources() {
        val extensions = TestNovelExtensionManager(
            StubSiteNovelSource(site.baseUrl),
            StubSiteNovelSource(site.baseUrl, 7002L, "Second Shelf"),
        )
        Injekt.addSingleton<NovelExtensionManager>(extensions)
        // Injekt.get() fills the manager's third argument from the registry, by its inferred type.
        Injekt.addSingleton<NovelSourceManager>(AndroidNovelSourceManager(composeRule.activity, extensions, Injekt.get()))
    }

    /**
     * Polls for up to 30 seconds until some node's text equals the given text.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun listsSourcesWithFavouritesAndSearchesForATarget() {
        useStubSources()
        val repository = Injekt.get<NovelRepository>()
        runBlocking {
            // Three favourites, two on 7001 and one on 7002; Not kept is stored but is not a
            // favourite, so the counts read (2) and (1).
            listOf(7001L to "quiet sea", 7001L to "Old Road", 7002L to "Moon Garden", 7002L to "Not kept").forEach { (source, title) ->
                repository.insertNovel(
                    Novel.create().copy(source = source, url = title, title = title, favorite = title != "Not kept"),
                )
            }
        }

        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("Migration").performClick()
        waitForText("Stub Novels (2)")
        composeRule.onNodeWithText("Second Shelf (1)").assertExists()

        composeRule.onNodeWithText("Stub Novels (2)").performClick()
        waitForText("Old Road")
        // Sorted by title, case aside.
        fun top(text: String) = composeRule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top
        // In title order, Old Road sits above quiet sea.
        assertTrue(top("Old Road") < top("quiet sea"))

        // Tapping a title starts the search for a migration target.
        composeRule.onNodeWithText("quiet sea").performClick()
        bothSourcesListQuietSea()
    }

    /** The title searched in both sources: each source's row, brought to the top of the list (its cards are tall), lists it. */
    private fun bothSourcesListQuietSea() {
        // Each source id is a key of the results list, so scrolling to it brings that source's row
        // to the top.
        listOf(7001L, 7002L).forEach { sourceId ->
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasScrollToKeyAction() and hasAnyDescendant(hasText("English"))).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNode(hasScrollToKeyAction() and hasAnyDescendant(hasText("English"))).performScrollToKey(sourceId)
            waitForText("Quiet Sea")
        }
    }

    @Test
    fun sourcesSortByTheirCountOfLibraryNovelsWhenAskedSo() {
        useStubSources()
        runBlocking {
            listOf(7001L to "a", 7002L to "b", 7002L to "c", 7001L to "not kept").forEach { (source, title) ->
                Injekt.get<NovelRepository>().insertNovel(
                    Novel.create().copy(source = source, url = title, title = title, favorite = title != "not kept"),
                )
            }
        }
        val preferences = Injekt.get<SourcePreferences>()
        // TOTAL with DESCENDING puts the source with more favourites first.
        preferences.migrationSortingMode().set(SetMigrateSorting.Mode.TOTAL)
        preferences.migrationSortingDirection().set(SetMigrateSorting.Direction.DESCENDING)

        // The interactor's first emission is read directly, without the UI.
        val sources = runBlocking { Injekt.get<GetNovelSourcesWithFavoriteCount>().subscribe().first() }
        // 7002 holds b and c, so 2; 7001 holds a, so 1; not kept is not counted.
        assertEquals(listOf("Second Shelf" to 2L, "Stub Novels" to 1L), sources.map { it.first.name to it.second })
    }

    @Test
    fun migrateMovesTheTitleWithItsReadChaptersToTheChosenSource() {
        useStubSources()
        val novels = Injekt.get<NovelRepository>()
        val oldId = runBlocking {
            // The old title is inserted and its two chapters, One and Two, are written under the
            // returned id through the database queries.
            novels.insertNovel(Novel.create().copy(source = 7001L, url = "gone", title = "quiet sea", favorite = true))!!.also {
                Injekt.get<NovelDatabaseHandler>().await {
                    novel_chaptersQueries.insert(it, "gone/1", "One", null, true, false, 0, 1.0, 0, 0, 0, null, 1)
                    novel_chaptersQueries.insert(it, "gone/2", "Two", null, true, true, 0, 2.0, 1, 0, 0, null, 1)
                }
            }
        }

        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("Migration").performClick()
        waitForText("Stub Novels (1)")
        composeRule.onNodeWithText("Stub Novels (1)").performClick()
        waitForText("quiet sea")
        composeRule.onNodeWithText("quiet sea").performClick()
        // The title searched in both sources; "Second Shelf" (at the top of the list last) sorts first.
        bothSourcesListQuietSea()
        // Index 0 is the first Quiet Sea result in the tree, in the Second Shelf row.
        composeRule.onAllNodes(hasText("Quiet Sea"))[0].performClick()
        composeRule.onNodeWithText("Migrate").performClick()

        // The old title leaves the library before the new one joins it: the move is done when both have happened.
        composeRule.waitUntil(30_000) {
            runBlocking { !novels.getNovelById(oldId).favorite && novels.getNovelFavoritesBySourceId(7002L).first().isNotEmpty() }
        }
        // single() fails unless exactly one favourite sits under 7002 after the move.
        val moved = runBlocking { novels.getNovelFavoritesBySourceId(7002L).first() }.single()
        val chapters = runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(moved.id) }
            .sortedBy { it.chapterNumber }
        // Three chapters after the move: One and Two stay read, and the third is not.
        assertEquals(listOf(true, true, false), chapters.map { it.read })
        // Two's bookmark carried over; the other two chapters have none.
        assertEquals(listOf(false, true, false), chapters.map { it.bookmark })
        // Back on the source's list, which no longer holds the moved title.
        waitForText("Stub Novels")
    }
}
