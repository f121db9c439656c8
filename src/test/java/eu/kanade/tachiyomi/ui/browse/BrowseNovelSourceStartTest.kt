/*
 * Drives the app's Browse tab under Robolectric against a local HTTP site that serves three
 * entries, two to a page. Before its first tap, each test puts an extension manager holding one
 * site source into Injekt. It then taps the home navigation's Browse item, waits for the source
 * rows and acts on them. Results are checked on screen and in the stored preferences, the
 * repositories and the site's request log. The site is started when the test instance is built and
 * stopped after each test.
 */
package eu.kanade.tachiyomi.ui.browse

import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelExtensionManager
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.NovelSiteStub
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/**
 * Browse → Novel sources: an extension's source lists, pins, pages its catalogue, searches, opens an entry, searches its
 * author; the sources filter turns a source and a language off.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseNovelSourceStartTest {

    /**
     * Order 0 makes this the outer rule, so it is applied around the compose rule that starts
     * MainActivity.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    /**
     * Starts MainActivity for each test; every lookup, wait and tap below goes through this rule's
     * semantics tree.
     */
    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * With pageSize = 2, Moon Garden and Dragon Road fill page 1 and Quiet Sea falls to page 2,
     * which the paging check relies on; start() runs as the test instance is built, so each test
     * has its own running site.
     */
    private val site = NovelSiteStub(pageSize = 2).apply {
        entries += NovelSiteStub.Entry("moon", "Moon Garden", "A. Writer", "Flowers at night.", 2)
        entries += NovelSiteStub.Entry("dragon", "Dragon Road", "B. Writer", "A long road.", 3)
        entries += NovelSiteStub.Entry("sea", "Quiet Sea", "C. Writer", "Waves.", 1)
    }.start()

    /**
     * Stops the site the field initializer started, so no server outlives its test.
     */
    @After
    fun tearDown() = site.stop()

    /**
     * Blocks the caller while it reads the stored chapter names of the dragon entry under source
     * 7001; until the title screen has saved that entry it returns an empty list, so it can be
     * polled inside waitUntil.
     */
    private fun chapterNames(): List<String> = runBlocking {
        val novel = Injekt.get<NovelRepository>().getNovelByUrlAndSourceId(7001L, "dragon") ?: return@runBlocking emptyList()
        Injekt.get<NovelChapterRepository>().getChapterByNovelId(novel.id).map { it.name }
    }

    /**
     * Polls for up to 30 seconds until some node's text equals the given text; if the text never
     * shows, the test fails with a timeout.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun browsesTheSourceAndOpensAnEntry() {
        // The source comes in as an installed extension's source.
        Injekt.addSingleton<NovelExtensionManager>(
            TestNovelExtensionManager(StubSiteNovelSource(site.baseUrl)),
        )
        // Matching in the unmerged tree, and only under the home navigation's tag, narrows the
        // lookup to the navigation item.
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        waitForText("Stub Novels")
        // The local source is listed next to the extension's source.
        composeRule.onNodeWithText("Local source").assertExists()

        // Pinning lists it under the pinned header as well; those rows come above the row the list keeps in
        // place, so the list is scrolled back to its top.
        composeRule.onNode(hasContentDescription("Pin") and hasAnyAncestor(hasText("Stub Novels"))).performClick()
        // The row's Pin button turns into Unpin once the pin is stored.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasContentDescription("Unpin")).fetchSemanticsNodes().isNotEmpty() }
        // onLast takes the last scrollable list in the tree that holds an Unpin button, and
        // scrolling it to index 0 brings the pinned header rows into view.
        composeRule.onAllNodes(hasScrollToIndexAction() and hasAnyDescendant(hasContentDescription("Unpin"))).onLast()
            .performScrollToIndex(0)
        // Two Unpin buttons: one on the row under the pinned header, and one on the source's own
        // row in its language section.
        composeRule.waitUntil(30_000) {
            composeRule.onAllNodes(hasContentDescription("Unpin")).fetchSemanticsNodes().size == 2
        }
        // The pin is stored as the source id in string form; 7001 is the id of the source shown as
        // Stub Novels.
        assertEquals(setOf("7001"), Injekt.get<SourcePreferences>().pinnedNovelSources().get())

        // Index 0 is the first Stub Novels node in the tree, the pinned row once the list is back
        // at its top.
        composeRule.onAllNodes(hasText("Stub Novels"))[0].performClick()
        waitForText("Moon Garden")
        // The footer asks for the next page: the third entry is on page 2.
        waitForText("Quiet Sea")
        // Only the popular listing's requests are kept: exactly page 1, then page 2, so each page
        // was fetched once, in order.
        assertEquals(listOf("/popular?page=1", "/popular?page=2"), site.requests.filter { it.startsWith("/popular") })

        // The empty field is found by its Search text; once typed into, it is found by the typed
        // query instead.
        composeRule.onNode(hasText("Search")).performTextInput("road")
        composeRule.onNode(hasText("road")).performImeAction()
        // Waiting for Moon Garden to go shows the listing was replaced by the results, not merely
        // extended.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Moon Garden")).fetchSemanticsNodes().isEmpty() }
        waitForText("Dragon Road")
        composeRule.onNodeWithText("Dragon Road").performClick()

        // The title screen fetches the details and chapters from the site.
        waitForText("B. Writer")
        // chapterNames() is polled until the site's chapters have been stored for the entry.
        composeRule.waitUntil(30_000) { chapterNames().contains("Chapter 3") }
        // The entry stored under source 7001 and url dragon carries the description the site
        // served.
        val stored = runBlocking { Injekt.get<NovelRepository>().getNovelByUrlAndSourceId(7001L, "dragon") }
        assertNotNull(stored)
        assertEquals("A long road.", stored!!.description)

        // The author searches the source again, in a browse screen of its own.
        composeRule.onNodeWithText("B. Writer").performClick()
        // The author query finds no entry, so the empty state shows while the query text stays on
        // screen.
        waitForText("No results found")
        composeRule.onNode(hasText("B. Writer")).assertExists()
    }

    @Test
    fun swipingMovesToTheNextListedSource() {
        Injekt.addSingleton<NovelExtensionManager>(TestNovelExtensionManager(StubSiteNovelSource(site.baseUrl)))
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        waitForText("Stub Novels")
        // Without a pin there is a single Stub Novels row, so onNodeWithText matches one node.
        composeRule.onNodeWithText("Stub Novels").performClick()
        waitForText("Moon Garden")

        // The sources list goes by language: after the English source comes the local source.
        composeRule.onNodeWithText("Moon Garden").performTouchInput { swipeLeft() }
        // The swipe moves to the next source in the list, the local one.
        waitForText("Local source")
        // Waiting for Moon Garden to disappear shows the first source's page was left, not
        // overlaid.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Moon Garden")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun theSourcesFilterTurnsASourceAndALanguageOff() {
        Injekt.addSingleton<NovelExtensionManager>(TestNovelExtensionManager(StubSiteNovelSource(site.baseUrl)))
        // The preferences are read directly so that each toggle can be awaited in its stored
        // value.
        val preferences = Injekt.get<SourcePreferences>()
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        waitForText("Stub Novels")

        // The source's box off: the sources page leaves it out.
        composeRule.onNode(hasContentDescription("Filter")).performClick()
        waitForText("English")
        // Tapping the source's row on the filter page unchecks it, and its id joins the disabled
        // set.
        composeRule.onNodeWithText("Stub Novels").performClick()
        composeRule.waitUntil(30_000) { preferences.disabledNovelSources().get() == setOf("7001") }
        // Back is sent through the activity's dispatcher on the UI thread to leave the filter
        // page.
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        waitForText("Local source")
        // The sources page now shows the local source but no Stub Novels row.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Stub Novels")).fetchSemanticsNodes().isEmpty() }

        // Back on, then its language off: its sources go with it.
        composeRule.onNode(hasContentDescription("Filter")).performClick()
        composeRule.onNodeWithText("Stub Novels").performClick()
        composeRule.waitUntil(30_000) { preferences.disabledNovelSources().get().isEmpty() }
        // Turning English off hides its sources and removes "en" from the enabled languages.
        composeRule.onNodeWithText("English").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Stub Novels")).fetchSemanticsNodes().isEmpty() }
        assertEquals(false, "en" in preferences.enabledLanguages().get())
        // The second tap on English puts "en" back.
        composeRule.onNodeWithText("English").performClick()
        composeRule.waitUntil(30_000) { "en" in preferences.enabledLanguages().get() }
    }
}
