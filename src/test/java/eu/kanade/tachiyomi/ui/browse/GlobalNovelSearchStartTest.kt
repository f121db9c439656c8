/*
 * Exercises the global search reached from the Browse tab. Before every test, one extension with
 * two sources on the same local HTTP site is installed, and the local source is listed beside
 * them. globalSearch opens the tab, taps the search action until a text field exists, then types
 * the query and submits it. The tests check the result rows, the filter chips and the site's
 * request log. Two queries open other screens instead of searching; one of them is an animated
 * scene whose compose clock the test advances by hand.
 */
package eu.kanade.tachiyomi.ui.browse

import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelExtensionManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToIndex
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.NovelSiteStub
import tachiyomi.domain.achievement.repository.AchievementRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/** Browse → global search: every enabled source searched, a row each; the secret hall's and the meltdown's queries. */
@RunWith(RobolectricTestRunner::class)
class GlobalNovelSearchStartTest {

    /**
     * Outer rule, applied around the compose rule.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    /**
     * Starts MainActivity for each test.
     */
    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Two entries on one site; both sources point at this site, so one search for "sea" reaches it
     * once per source.
     */
    private val site = NovelSiteStub().apply {
        entries += NovelSiteStub.Entry("sea", "Quiet Sea", "C. Writer", "Waves.", 1)
        entries += NovelSiteStub.Entry("moon", "Moon Garden", "A. Writer", "Flowers at night.", 2)
    }.start()

    /**
     * Gives every test the same three searched sources: the local one, plus Stub Novels and Second
     * Shelf on this site.
     */
    @Before
    fun installSources() {
        Injekt.addSingleton<NovelExtensionManager>(
            TestNovelExtensionManager(StubSiteNovelSource(site.baseUrl), StubSiteNovelSource(site.baseUrl, 7002L, "Second Shelf")),
        )
    }

    @After
    fun tearDown() = site.stop()

    /**
     * Polls for up to 30 seconds until some node's text equals the given text.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Leaves the search submitted; callers then wait on its results, or on the screen it opens
     * instead.
     */
    private fun globalSearch(query: String) {
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        // A tap while the tab still settles can be lost (a loaded machine): it is repeated until the search field shows.
        composeRule.waitUntil(30_000) {
            // The tap is made only while no text field exists, so a tap that did land is not
            // repeated.
            if (composeRule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty()) {
                // firstOrNull skips the tap while the action is not yet in the tree, where onNode
                // would fail on no match.
                composeRule.onAllNodes(hasContentDescription("Global search")).fetchSemanticsNodes().firstOrNull()?.let {
                    composeRule.onNode(hasContentDescription("Global search")).performClick()
                }
            }
            composeRule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty()
        }
        // hasSetTextAction finds the one editable node, the search field.
        composeRule.onNode(hasSetTextAction()).performTextInput(query)
        composeRule.onNode(hasSetTextAction()).performImeAction()
    }

    @Test
    fun searchesEverySourceAndOpensAResult() {
        // Second Shelf's row and the Quiet Sea result both show the search has run.
        globalSearch("sea")
        waitForText("Second Shelf")
        waitForText("Quiet Sea")
        // The local source has no such entry.
        composeRule.onNodeWithText("No results found").assertExists()
        // The first source's row lies below the screen's end (its cards are tall): it lists the title too.
        composeRule.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("Local source"))).performScrollToIndex(2)
        waitForText("Stub Novels")
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Quiet Sea")).fetchSemanticsNodes().isNotEmpty() }
        // Both site sources ask for the same first page of the same query, so the request appears
        // twice.
        assertEquals(2, site.requests.count { it == "/search?page=1&q=sea" })

        // Opening the result leads to the entry's title screen, which shows the author fetched
        // from the site.
        composeRule.onAllNodes(hasText("Quiet Sea")).onLast().performClick()
        waitForText("C. Writer")
    }

    @Test
    fun hasResultsHidesTheEmptyRowsAndPinnedOnlySearchesThePinnedSourceAlone() {
        // Pinning 7002, Second Shelf, before the search puts its row first.
        Injekt.get<SourcePreferences>().pinnedNovelSources().set(setOf("7002"))
        globalSearch("sea")
        // Two requests, one per site source; the local source does not reach the site.
        composeRule.waitUntil(30_000) { site.requests.size == 2 }
        waitForText("Quiet Sea")
        // Has results leaves out the rows that found nothing.
        composeRule.onNodeWithText("Has results").performClick()
        // The pinned source leads; the local source found nothing, so the source after it is the other site's.
        composeRule.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("Second Shelf"))).performScrollToIndex(1)
        waitForText("Stub Novels")
        composeRule.onNodeWithText("Local source").assertDoesNotExist()

        // Pinned sources runs the search again over the pinned source alone: one more request,
        // three in all.
        composeRule.onNodeWithText("Pinned sources").performClick()
        composeRule.waitUntil(30_000) { site.requests.size == 3 }
        // waitForIdle then the exact count shows no fourth request followed.
        composeRule.waitForIdle()
        assertEquals(3, site.requests.size)
    }

    /** The hall's scene never idles (its clock and pulses run on every frame): the test drives the clock. */
    private fun advanceUntil(condition: () -> Boolean) {
        // 300 steps of 100 ms give the scene up to 30 seconds of virtual time; the condition is
        // checked before each step and once more after the last.
        repeat(300) {
            if (condition()) return
            composeRule.mainClock.advanceTimeBy(100)
        }
        check(condition()) { "The hall never showed what the test waits for" }
    }

    /**
     * Reads the tree once, with no waiting; advanceUntil does the waiting.
     */
    private fun shown(text: String) = composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun secretHallQueryOpensTheHallInsteadOfSearching() {
        // The query has spaces at both ends and still opens the hall.
        globalSearch(" Tatakae ")
        // Auto-advance is turned off before waiting, so each wait moves the clock itself through
        // advanceUntil.
        composeRule.mainClock.autoAdvance = false
        advanceUntil { shown("Secret Hall of Fame") }
        // No request reached the site: the query went to no source.
        assertEquals(0, site.requests.size)
        // Entering the hall unlocks its secret achievement.
        advanceUntil { runBlocking { Injekt.get<AchievementRepository>().getProgress("secret_hall_visitor").first() }?.isUnlocked == true }

        // The roster lists the hall's names; the rune leads out of the hall, back to the Browse tab.
        composeRule.onNode(hasContentDescription("Open the roster")).performClick()
        // The 12 names text shows the roster is open.
        advanceUntil { shown("12 names") }
        composeRule.onNodeWithText("EmberPatch").assertExists()
        // The close button is invoked through its click semantics action.
        composeRule.onNode(hasContentDescription("Close the roster")).performSemanticsAction(SemanticsActions.OnClick)
        advanceUntil { !shown("12 names") }
        composeRule.onNode(hasContentDescription("Leave the hall")).performClick()
        // The Global search action shows again once back on the Browse tab.
        advanceUntil { composeRule.onAllNodes(hasContentDescription("Global search")).fetchSemanticsNodes().isNotEmpty() }
        // Auto-advance goes back on before the test ends.
        composeRule.mainClock.autoAdvance = true
    }

    @Test
    fun theMeltdownsPhraseStartsItInsteadOfSearching() {
        globalSearch("Third Impact")
        waitForText("Meltdown")
        // The phrase sets the meltdown stage to 1.
        assertEquals(1, Injekt.get<UiPreferences>().meltdownStage().get())
        // It also sends no request to the site.
        assertEquals(0, site.requests.size)
    }
}
