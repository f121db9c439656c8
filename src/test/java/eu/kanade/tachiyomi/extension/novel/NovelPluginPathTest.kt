/*
 * Drives the novel plugin path end to end against a local plugin repository. Each test instance
 * starts NovelPluginRepoStub and points DefaultNovelExtensionManager at it through a JVM system
 * property, which tearDown clears. Tests either click through MainActivity via the compose rule,
 * or call NovelExtensionManager directly to refresh, install and trust, then wait in awaitSource
 * until NovelSourceManager exposes the plugin as a catalogue source. Flags set on the stub before
 * installing or browsing (tamper, withSettings, listingGate) change what the repository or site
 * serves. The last test runs NovelPluginFilterMapper on its own, mapping declarations to
 * NovelFilters and chosen states back to JSON.
 */
package eu.kanade.tachiyomi.extension.novel

import android.webkit.CookieManager
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import tachiyomi.core.common.preference.PreferenceStore
import eu.kanade.tachiyomi.extension.novel.runtime.NovelPluginFilterMapper
import eu.kanade.tachiyomi.novelsource.model.NovelFilter
import eu.kanade.tachiyomi.ui.home.HomeScreen
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.NovelPluginRepoStub
import tachiyomi.data.extension.novel.NovelPluginStorage
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The started app fetches the stand-in repo's index, installs its JS plugin from the Novel extensions tab, searches the site
 * through it and reads a chapter in the reader;
 * a plugin with settings opens them from its title's Source settings; Latest tapped while a page loads switches the listing.
 */
@RunWith(RobolectricTestRunner::class)
class NovelPluginPathTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The stub starts and the property is set while JUnit builds the test instance, which happens
     * before the compose rule launches MainActivity, so the app sees this repository URL from the
     * start.
     */
    private val stub = NovelPluginRepoStub().start().also {
        System.setProperty(DefaultNovelExtensionManager.REPO_PROPERTY, it.repoUrl)
    }

    @After
    fun tearDown() {
        // System properties are process-wide, so the URL is cleared along with stopping the stub;
        // the next instance sets its own.
        stub.stop()
        System.clearProperty(DefaultNovelExtensionManager.REPO_PROPERTY)
    }

    /**
     * Every test looks up the plugin's source by this id, which is derived from the plugin id the
     * stub serves.
     */
    private val sourceId = NovelPluginId.toSourceId("stubnovels")

    /**
     * Installing may return before the source is registered, so this polls every 20 ms. After 10
     * s, withTimeout throws and fails the test. The cast fails if the source is not a
     * NovelCatalogueSource.
     */
    private suspend fun awaitSource(): NovelCatalogueSource = withTimeout(10_000) {
        val sources = Injekt.get<NovelSourceManager>()
        while (sources.get(sourceId) == null) delay(20)
        sources.get(sourceId) as NovelCatalogueSource
    }

    @Test
    fun aPluginInstalledFromItsTabSearchesOpensATitleAndReadsAChapter() {
        // Only the Browse item inside the home navigation bar is matched, in the unmerged tree, so
        // other nodes showing the same text cannot make the match ambiguous.
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("Novel extensions").performClick()
        waitForText("Ext install")
        composeRule.onNodeWithText("Ext install").performClick()
        // The button turning into Ext uninstall signals that the install finished.
        waitForText("Ext uninstall")

        composeRule.onNodeWithText("Sources").performClick()
        waitForText("Stub Novels")
        // Several nodes may carry the source name; taking index 0 avoids the failure onNode raises
        // when more than one node matches.
        composeRule.onAllNodes(hasText("Stub Novels"))[0].performClick()
        waitForText("The Lantern Road")
        composeRule.onNode(hasText("Search")).performTextInput("star")
        composeRule.onNode(hasText("star")).performImeAction()
        // Waiting for the popular title to leave the list ensures that the next wait sees search
        // results rather than the popular page.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("The Lantern Road")).fetchSemanticsNodes().isEmpty() }
        waitForText("Salt and Starlight")
        composeRule.onNodeWithText("Salt and Starlight").performClick()

        // The title screen reads the details and chapters through the plugin; Start opens the chapter in the reader.
        waitForText("Ivo Brandt")
        waitForText("Chapters (1)")
        composeRule.onNodeWithText("Start").performClick()
        waitForText("Salt and Starlight, chapter 1: Harbour.")
    }

    @Test
    fun scriptThatDiffersFromItsChecksumWaitsForTrust() = runBlocking {
        // With tamper set, the stub serves a script that differs from the checksum in its index.
        stub.tamper = true
        val manager = Injekt.get<NovelExtensionManager>()
        manager.refreshAvailablePlugins()
        // single() also asserts that the index lists exactly one plugin.
        manager.installPlugin(manager.availablePluginsFlow.value.single())

        // A mismatching script is held as untrusted: nothing is installed and no source is
        // registered under the plugin's id.
        val untrusted = manager.untrustedPluginsFlow.value.single()
        assertEquals("stubnovels", untrusted.id)
        assertTrue(manager.installedPluginsFlow.value.isEmpty())
        assertNull(Injekt.get<NovelSourceManager>().get(sourceId))

        // Trusting the plugin installs the held script, after which the source appears and the
        // untrusted list empties.
        manager.trustPlugin(untrusted)
        assertEquals("Stub Novels", awaitSource().name)
        assertTrue(manager.untrustedPluginsFlow.value.isEmpty())
    }

    @Test
    fun aTamperedReinstallLeavesTheTrustedScriptInPlace() = runBlocking {
        val manager = Injekt.get<NovelExtensionManager>()
        manager.refreshAvailablePlugins()
        manager.installPlugin(manager.availablePluginsFlow.value.single())
        val storage = Injekt.get<NovelPluginStorage>()
        // This is the script stored by the first, untampered install.
        val trusted = storage.read("stubnovels")

        stub.tamper = true
        // The tampered reinstall is held as untrusted, and the stored script must still equal the
        // one read before it.
        manager.installPlugin(manager.availablePluginsFlow.value.single())
        assertEquals("stubnovels", manager.untrustedPluginsFlow.value.single().id)
        assertEquals(trusted, storage.read("stubnovels"))
    }

    @Test
    fun thePluginSharesTheWebViewsCookies() = runBlocking {
        val manager = Injekt.get<NovelExtensionManager>()
        manager.refreshAvailablePlugins()
        manager.installPlugin(manager.availablePluginsFlow.value.single())
        val source = awaitSource()
        // CookieManager is a process-wide singleton, so its cookies are cleared before the plugin
        // makes its first request.
        val cookies = CookieManager.getInstance().apply { removeAllCookies(null) }

        // The site's own cookie is kept for the WebView.
        val engines = source.getPopularNovels(1).novels.single { it.title == "Quiet Engines" }
        // The popular request above left visitor=1 in CookieManager for the site path.
        assertEquals("visitor=1", cookies.getCookie("${stub.baseUrl}/site/"))
        // Without a session cookie, the stub answers with no chapters.
        assertEquals(emptyList<String>(), source.getChapterList(engines).map { it.name })

        // A login in the in-app WebView leaves the site's session cookie; the plugin's next request carries it.
        cookies.setCookie("${stub.baseUrl}/site/", "session=member")
        // The same call now lists three chapters, which shows the plugin's request read the
        // session cookie from CookieManager.
        assertEquals(listOf("Gears", "Steam", "Silence"), source.getChapterList(engines).map { it.name })
    }

    /**
     * Waits up to 30 s for any node, in the merged tree, whose whole text equals the given string.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun thePluginsFiltersNarrowItsCatalogue() {
        // The plugin is installed through the manager rather than the tab, and awaitSource ensures
        // that Browse will list it.
        runBlocking {
            val manager = Injekt.get<NovelExtensionManager>()
            manager.refreshAvailablePlugins()
            manager.installPlugin(manager.availablePluginsFlow.value.single())
            awaitSource()
        }
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        waitForText("Stub Novels")
        composeRule.onAllNodes(hasText("Stub Novels"))[0].performClick()
        waitForText("The Lantern Road")

        // The sheet shows the plugin's own "Order" picker; its "Newest" goes to the plugin's popularNovels.
        composeRule.onNode(hasContentDescription("Filter")).performClick()
        composeRule.onNodeWithText("Order").assertExists()
        // Tapping the picker's shown value, Most read, opens its options; Newest then selects the
        // other order.
        composeRule.onNodeWithText("Most read").performClick()
        composeRule.onNodeWithText("Newest").performClick()
        // This Filter text is the sheet's apply button, not the toolbar icon found by content
        // description above.
        composeRule.onNodeWithText("Filter").performClick()
        // The listing is replaced: the first popular title leaves, and Quiet Engines appears under
        // the newest order.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("The Lantern Road")).fetchSemanticsNodes().isEmpty() }
        waitForText("Quiet Engines")
    }

    // A tap that blocks the main thread for good fails through the timeout.
    @Test(timeout = 300_000)
    fun latestTappedWhileAPageLoadsSwitchesTheListing() {
        runBlocking {
            val manager = Injekt.get<NovelExtensionManager>()
            manager.refreshAvailablePlugins()
            manager.installPlugin(manager.availablePluginsFlow.value.single())
            awaitSource()
        }
        // The stub holds its listing responses on this latch until countDown is called, which
        // keeps the popular page loading.
        val gate = CountDownLatch(1).also { stub.listingGate = it }
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        waitForText("Stub Novels")
        composeRule.onAllNodes(hasText("Stub Novels"))[0].performClick()
        waitForText("Popular")

        // The popular page is still loading (the site holds it): the tap comes back, and the latest listing follows.
        composeRule.onNodeWithText("Latest").performClick()
        // Releasing the site only after the tap checks that the latest listing, and not the held
        // popular one, ends up on screen.
        gate.countDown()
        waitForText("Quiet Engines")
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("The Lantern Road")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aPluginsSettingsOpenFromItsTitleAndItsListingFollowsThem() {
        // withSettings makes the stub serve a plugin that declares a settings switch.
        stub.withSettings = true
        // runBlocking returns awaitSource's result, so source is the installed plugin's
        // NovelCatalogueSource.
        val source = runBlocking {
            val manager = Injekt.get<NovelExtensionManager>()
            manager.refreshAvailablePlugins()
            manager.installPlugin(manager.availablePluginsFlow.value.single())
            awaitSource()
        }
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        waitForText("Stub Novels")
        composeRule.onAllNodes(hasText("Stub Novels"))[0].performClick()
        waitForText("The Lantern Road")
        composeRule.onNodeWithText("The Lantern Road").performClick()
        waitForText("Source settings")
        // The entry may sit below the visible part of the title screen, so the test scrolls to it
        // before clicking.
        composeRule.onNodeWithText("Source settings").performScrollTo().performClick()

        // The plugin's declared switch, off by default; turned on, it is stored where the plugin reads it.
        waitForText("Newest only")
        composeRule.onNodeWithText("Newest only").performClick()
        // The switch is stored as a string under novel_plugin_, then the plugin id, then the
        // setting key. The write may land after the click, so this waits. The empty default keeps
        // an unset key from matching.
        composeRule.waitUntil(10_000) {
            Injekt.get<PreferenceStore>().getString("novel_plugin_stubnovels_newestOnly", "").get() == "true"
        }
        // With the switch on, the plugin's popular listing narrows to Quiet Engines alone.
        assertEquals(listOf("Quiet Engines"), runBlocking { source.getPopularNovels(1) }.novels.map { it.title })
    }

    @Test
    fun filterDeclarationsAndChosenValuesMapBothWays() {
        val declared = Json.parseToJsonElement(
            """{"sort":{"type":"Picker","label":"Sort","value":"b","options":[{"label":"A","value":"a"},{"label":"B","value":"b"}]},
            "q":{"type":"Text","label":"Words","value":"x"},"done":{"type":"Switch","label":"Done","value":false},
            "tags":{"type":"Checkbox","label":"Tags","value":["t2"],"options":[{"label":"T1","value":"t1"},{"label":"T2","value":"t2"}]},
            "genres":{"type":"XCheckbox","label":"Genres","value":{"exclude":["g1"]},"options":[{"label":"G1","value":"g1"},{"label":"G2","value":"g2"}]},
            "odd":{"type":"Unknown","label":"Odd"}}""",
        ) as JsonObject
        // The Unknown type is dropped, and the other five filters keep their declared order.
        val filters = NovelPluginFilterMapper.toFilterList(declared)
        assertEquals(listOf("Sort", "Words", "Done", "Tags", "Genres"), filters.map { it.name })
        // The picker's value b is the second option, so the Select state is index 1.
        assertEquals(1, filters[0].state)
        // Checkbox values become child CheckBoxes: only t2 is listed, so the states are false,
        // then true.
        assertEquals(listOf(false, true), (filters[3] as NovelFilter.Group<*>).state.map { (it as NovelFilter<*>).state })
        // XCheckbox children are TriStates: g1 under exclude gives STATE_EXCLUDE (2), and g2,
        // listed nowhere, gives STATE_IGNORE (0).
        assertEquals(listOf(2, 0), (filters[4] as NovelFilter.Group<*>).state.map { (it as NovelFilter<*>).state })

        (filters[0] as NovelFilter.Select<*>).state = 0
        (filters[2] as NovelFilter.Switch).state = true
        ((filters[4] as NovelFilter.Group<*>).state[1] as NovelFilter.TriState).state = NovelFilter.TriState.STATE_INCLUDE
        // Mapping back keeps only type and value per key. Select index 0 becomes option value a,
        // and the Switch becomes true. g2, now included, joins g1, which is still excluded. The
        // unchanged Text and Checkbox keep x and t2, and the dropped Unknown gets no entry.
        assertEquals(
            """{"sort":{"type":"Picker","value":"a"},"q":{"type":"Text","value":"x"},"done":{"type":"Switch","value":true},""" +
                """"tags":{"type":"Checkbox","value":["t2"]},"genres":{"type":"XCheckbox","value":{"include":["g2"],"exclude":["g1"]}}}""",
            NovelPluginFilterMapper.toFilterValues(filters).toString(),
        )
    }
}
