/*
 * Tests the novel Feed tab against a local HTTP site stub, which it reads through
 * StubSiteNovelSource. One test adds the source's popular listing through the Add dialog, checks
 * the stored feed row, checks that the dialog stops offering that source, and opens an entry's
 * details. The other test writes a saved search and its feed row straight into the repositories,
 * then taps the section's header. The site starts when the test instance is built and stops after
 * each test.
 */
package eu.kanade.tachiyomi.ui.browse

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelExtensionManager
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.NovelSiteStub
import tachiyomi.domain.source.interactor.GetFeedSavedSearchGlobal
import tachiyomi.domain.source.model.FeedListingType
import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.domain.source.model.SourceType
import tachiyomi.domain.source.repository.FeedSavedSearchRepository
import tachiyomi.domain.source.repository.SavedSearchRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/** Browse → Novel → Feed: a source's popular listing added as a section, its first page shown, a card opened. */
@RunWith(RobolectricTestRunner::class)
class NovelFeedStartTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * JUnit builds a new instance for each test, so each test starts its own site holding the Moon
     * Garden entry.
     */
    private val site = NovelSiteStub(pageSize = 5).apply {
        entries += NovelSiteStub.Entry("moon", "Moon Garden", "A. Writer", "Flowers at night.", 2)
    }.start()

    /**
     * Stops this test's site so the next test's stub starts on its own.
     */
    @After
    fun tearDown() = site.stop()

    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun addsASourceToTheFeedAndOpensAnEntry() {
        // The source keeps its default id 7001 and name "Stub Novels", which the assertions below
        // depend on.
        Injekt.addSingleton<NovelExtensionManager>(TestNovelExtensionManager(StubSiteNovelSource(site.baseUrl)))
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("Feed").performClick()
        composeRule.onNode(hasContentDescription("Add")).performClick()
        // The dialog fills its list of sources only after the Add press, so the test waits for the
        // name before picking it.
        waitForText("Stub Novels")
        // Each offered source shows its language.
        composeRule.onNode(hasText("English") and hasAnyAncestor(isDialog())).assertExists()
        composeRule.onNodeWithText("Stub Novels").performClick()
        // After a source is picked, the listing kinds are offered; choosing popular adds the
        // section.
        waitForText("Feed item popular")
        composeRule.onNodeWithText("Feed item popular").performClick()

        waitForText("Moon Garden")
        // Reads the stored feed rows for novels, blocking until the repository answers.
        val feed = runBlocking { Injekt.get<GetFeedSavedSearchGlobal>().await(SourceType.NOVEL) }
        // Exactly one row is expected: source 7001 with the popular listing.
        assertEquals(listOf(7001L to FeedListingType.POPULAR), feed.map { it.source to it.listingType })

        // A source already in the feed is not offered again.
        composeRule.onNode(hasContentDescription("Add")).performClick()
        // Waits for the dialog first; otherwise the absence check below could pass before the
        // dialog is even shown.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(hasText("Stub Novels") and hasAnyAncestor(isDialog())).assertDoesNotExist()
        composeRule.onNodeWithText("Cancel").performClick()

        // Opening the card fetches the details from the site, whose summary then appears.
        composeRule.onNodeWithText("Moon Garden").performClick()
        waitForText("Flowers at night.")
    }

    @Test
    fun aSavedSearchSectionsHeaderOpensItsSearch() {
        // A second entry makes the popular listing differ from the results of the saved search.
        site.entries += NovelSiteStub.Entry("sun", "Sun Tower", "B. Writer", "Light at noon.", 1)
        Injekt.addSingleton<NovelExtensionManager>(TestNovelExtensionManager(StubSiteNovelSource(site.baseUrl)))
        runBlocking {
            // The saved search holds the text "moon" for source 7001; the value insert returns
            // becomes the feed row's reference to it.
            val search = Injekt.get<SavedSearchRepository>().insert(SavedSearch(0, 7001, SourceType.NOVEL, "Night reads", "moon", null))
            Injekt.get<FeedSavedSearchRepository>().insert(FeedSavedSearch(0, 7001, SourceType.NOVEL, FeedListingType.SAVED_SEARCH, search, true, 0))
        }
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("Feed").performClick()
        // The section shows the saved search's results, fetched from the site.
        waitForText("Moon Garden")
        composeRule.onNodeWithText("Stub Novels").performClick()
        // The source opens on the saved search's text, not on its popular listing (which holds Sun Tower).
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("moon") or hasText("Sun Tower")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(hasText("moon")).assertExists()
    }
}
