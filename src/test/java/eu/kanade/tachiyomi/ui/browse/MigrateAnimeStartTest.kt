/*
 * Walks Browse → Anime → Migration with library anime stored under source ids 8001 and 9001, which
 * no installed extension provides, and one installed source, 9002, backed by a local catalogue
 * site. The test replaces the anime extension and source managers in Injekt and inserts favourites
 * straight into the repository. It then checks the migration list's order under both sort modes,
 * opens one source's titles and migrates one title to 9002. The outcome is read back from the
 * repository: the old entry is no longer a favourite and the new one under 9002 is.
 */
package eu.kanade.tachiyomi.ui.browse

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tadami.aurora.FreshTabsRule
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import eu.kanade.tachiyomi.source.anime.AndroidAnimeSourceManager
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.CatalogueSiteStub
import stubs.StubCatalogueAnimeSource
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/** Browse → Anime → Migration: the source with library anime and its count, its titles, one migrated to another source. */
@RunWith(RobolectricTestRunner::class)
class MigrateAnimeStartTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The mirror's entry has the url frieren-hd and the title Frieren, so a search for Frieren
     * finds it on source 9002.
     */
    private val mirror = CatalogueSiteStub().apply {
        entries += CatalogueSiteStub.Entry("anime", "frieren-hd", "Frieren", "Yamada", "Mirror.", "Fantasy", 2, listOf("Episode 1"))
    }.start()

    /**
     * Stops the catalogue site after each test.
     */
    @After
    fun tearDown() = mirror.stop()

    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun migratesALibraryAnimeFromTheSourceList() {
        // Overrides only the installed sources flow, so the app sees the one catalogue source as
        // installed.
        val extensions = object : AnimeExtensionManager(composeRule.activity) {
            override val installedSourcesFlow = MutableStateFlow(listOf(StubCatalogueAnimeSource(mirror.baseUrl, 9002)))
        }
        Injekt.addSingleton<AnimeExtensionManager>(extensions)
        // The source manager is built again over these extensions, so lookups of 9002 reach the
        // catalogue source.
        Injekt.addSingleton<AnimeSourceManager>(AndroidAnimeSourceManager(composeRule.activity, extensions))
        val animes = Injekt.get<AnimeRepository>()
        // insertAnime's result is the new entry's id, kept to read the old entry after the move;
        // !! fails the test if there is none.
        val oldId = runBlocking {
            animes.insertAnime(Anime.create().copy(source = 9001, url = "/anime/frieren", title = "Frieren", favorite = true))!!
        }
        runBlocking { animes.insertAnime(Anime.create().copy(source = 9001, url = "/anime/lain", title = "Lain", favorite = true)) }
        // Three favourites under 8001 against two under 9001 make the two sort modes give opposite
        // orders.
        listOf("Monster", "Pluto", "Keaton").forEach { title ->
            runBlocking { animes.insertAnime(Anime.create().copy(source = 8001, url = "/anime/$title", title = title, favorite = true)) }
        }

        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("Anime").performClick()
        composeRule.onNodeWithText("Migration").performClick()
        // The uninstalled sources by name: 8001 (three anime), then 9001 (two); by count, 9001 first.
        waitForText("9001")
        // Reads a node's top edge in root coordinates; a smaller value is higher on screen.
        fun top(text: String) = composeRule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top
        assertTrue(top("8001") < top("9001"))
        // The counts follow their sources' rows: 3 sits above 2.
        assertTrue(top("3") < top("2"))
        // The chip shows the current mode; a tap on ALPHABETICAL switches it to TOTAL.
        composeRule.onNodeWithText("ALPHABETICAL").performClick()
        waitForText("TOTAL")
        // Lets the list settle in its new order before positions are read.
        composeRule.waitForIdle()
        assertTrue(top("9001") < top("8001"))
        composeRule.onNodeWithText("9001").performClick()
        waitForText("Lain")
        // Tapping a title opens the search for a migration target.
        composeRule.onNodeWithText("Frieren").performClick()

        // Only nodes with a click action are waited for and opened here.
        composeRule.waitUntil(30_000) {
            composeRule.onAllNodes(hasText("Frieren") and hasClickAction()).fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.onNode(hasText("Frieren") and hasClickAction()).performClick()
        // The Migrate button is looked up only inside the dialog.
        composeRule.onNode(hasText("Migrate") and hasAnyAncestor(isDialog())).performClick()

        // Waits until the old entry's favourite flag is cleared by the move.
        composeRule.waitUntil(30_000) { !runBlocking { animes.getAnimeById(oldId) }.favorite }
        // The new entry is found by the mirror's url under source 9002.
        assertTrue(runBlocking { animes.getAnimeByUrlAndSourceId("/anime/frieren-hd", 9002) }!!.favorite)
        assertFalse(runBlocking { animes.getAnimeById(oldId) }.favorite)
        // Back on the source's list, which holds only what is left to migrate.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Frieren")).fetchSemanticsNodes().isEmpty() }
        // Lain, not yet migrated, stays listed.
        composeRule.onNodeWithText("Lain").assertExists()
    }
}
