/*
 * Drives the app under Robolectric to check that an anime's and a manga's title screens show
 * similar titles merged from stubbed recommendation services, and that tapping one leaves for the
 * search. The stub is filled, started and installed when each test instance is built, and it is
 * stopped after each test. Each test inserts a favourite entry and then calls openSimilarTitles,
 * which switches suggestions on, opens the Library, opens the entry and taps the similar titles
 * row.
 */
package eu.kanade.tachiyomi.ui.entries.suggestions

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.tadami.aurora.FreshTabsRule
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryTab
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.SuggestionServicesStub
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** On the anime and manga title screens: similar titles from the services (stand-ins); a title opens the search. */
@RunWith(RobolectricTestRunner::class)
class AnimeMangaSuggestionsTest {

    /**
     * Frieren gets Mushishi from both anilist and jikan, so the merged list must show it only
     * once; Berserk gets one title from each of its two services.
     */
    private val services = SuggestionServicesStub()
        .add("anilist", "Frieren", "ANIME", "Mushishi")
        .add("jikan", "Frieren", "ANIME", "Natsume", "Mushishi")
        .add("anilist", "Berserk", "MANGA", "Vagabond")
        .add("mangaupdates", "Berserk", "MANGA", "Claymore")
        .start()
        .install()

    /**
     * Order 0 makes this the outer rule, wrapped around the activity rule at order 1.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = services.stop()

    /**
     * Polls for up to 30 seconds until some node's text equals the given text exactly.
     */
    private fun waitForText(text: String) =
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun openSimilarTitles(title: String, page: String?) {
        // TestApp turns entry suggestions off.
        Injekt.get<SourcePreferences>().entrySuggestionsEnabled().set(true)
        // Library is matched only inside the home navigation bar, on the unmerged tree, so a
        // "Library" label elsewhere on screen cannot be clicked instead.
        composeRule.onNode(hasText("Library") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        // The library tab's search node appearing marks the library as shown.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithTag(AnimeLibraryTab.SEARCH_TAG).fetchSemanticsNodes().isNotEmpty() }
        // After an earlier test the pager sometimes stays on the Anime page though the manga's model
        // already holds the title (as LibraryTabTest's Novel page does): the page tab is tapped again.
        composeRule.waitUntil(30_000) {
            // Each poll that misses the title taps the page tab again; a null page skips the tap.
            composeRule.onAllNodes(hasText(title)).fetchSemanticsNodes().isNotEmpty().also { shown ->
                if (!shown) page?.let { composeRule.onNodeWithText(it).performClick() }
            }
        }
        composeRule.onNodeWithText(title).performClick()
        waitForText("Suggestions similar titles")
        // The row is scrolled into view before the click because it may sit below the visible part
        // of the screen.
        composeRule.onNodeWithText("Suggestions similar titles").performScrollTo().performClick()
    }

    @Test
    fun anAnimesSimilarTitlesComeFromAniListAndMyAnimeList() {
        // The entry is marked favourite so that it is listed in the library.
        runBlocking { Injekt.get<AnimeRepository>().insertAnime(Anime.create().copy(source = 9001, url = "/a/frieren", title = "Frieren", favorite = true)) }
        openSimilarTitles("Frieren", null)

        waitForText("Natsume")
        // Mushishi came from two services, so a single node proves the repeat was merged.
        assertEquals(1, composeRule.onAllNodes(hasText("Mushishi")).fetchSemanticsNodes().size)
        composeRule.onNodeWithText("Natsume").performClick()
        // After the tap, the wait ends once no node contains the row's text, meaning the title
        // screen has been left.
        composeRule.waitUntil(30_000) {
            composeRule.onAllNodes(hasText("Suggestions similar titles", substring = true)).fetchSemanticsNodes().isEmpty()
        }
    }

    @Test
    fun aMangasSimilarTitlesComeFromAniListAndMangaUpdates() {
        runBlocking { Injekt.get<MangaRepository>().insertManga(Manga.create().copy(source = 8001, url = "/m/berserk", title = "Berserk", favorite = true)) }
        openSimilarTitles("Berserk", "Manga")

        // One title from each manga service must appear.
        waitForText("Vagabond")
        waitForText("Claymore")
    }
}
