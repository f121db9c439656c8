/*
 * Robolectric UI tests run MainActivity's Novel extensions tab against a stub plugin repository,
 * whose URL reaches DefaultNovelExtensionManager through a system property. The tests click
 * install, trust and uninstall. They then look in NovelSourceManager for the source derived from
 * the plugin id stubnovels, or in the manager's installed plugins for the repo a plugin came from.
 * Setting tamper on the stub, or adding a second stub to the manager's repo URL set, changes what
 * the tab offers. The last test runs NovelPluginUpdateClassifier alone on hand-built plugins.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import eu.kanade.tachiyomi.extension.novel.DefaultNovelExtensionManager
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import eu.kanade.tachiyomi.extension.novel.NovelPluginId
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.NovelPluginRepoStub
import tachiyomi.domain.extension.novel.model.NovelPlugin
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Browse → Novel extensions in the started app:
 * the stand-in repo's plugin is listed (and found by the bar's search), installed into a source, and uninstalled after confirming;
 * a script that differs from its checksum becomes a source only once trusted; a plugin that two repos offer asks which to install from.
 */
@RunWith(RobolectricTestRunner::class)
class NovelExtensionsTabTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The property is set while JUnit builds the test instance, which happens before the compose
     * rule starts the activity.
     */
    private val stub = NovelPluginRepoStub().start().also {
        System.setProperty(DefaultNovelExtensionManager.REPO_PROPERTY, it.repoUrl)
    }

    @After
    fun tearDown() {
        stub.stop()
        // System properties last for the whole JVM, so clearing this one keeps the stub's URL out
        // of later tests.
        System.clearProperty(DefaultNovelExtensionManager.REPO_PROPERTY)
    }

    // The list fills from background work (repo fetch, database); let it run between checks.
    private fun awaitText(text: String) {
        // Makes up to 100 rounds of waiting for idle and sleeping 100 ms, which is about ten
        // seconds plus idle time. It needs exactly one matching node, so a text shown twice keeps
        // it waiting.
        repeat(100) {
            composeRule.waitForIdle()
            if (composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().size == 1) return
            Thread.sleep(100)
        }
        // Reached only when the loop gives up; it then fails with the rule's own message if the
        // text is missing or matched more than once.
        composeRule.onNodeWithText(text).assertExists()
    }


    @Test
    fun installThenUninstallAPlugin() {
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("Novel extensions").performClick()

        awaitText("Stub Novels")
        // The subtitle joins language, version and repo host path with bullets.
        composeRule.onNodeWithText("en • v1000000 • 127.0.0.1/repo").assertExists()

        // The bar's search narrows the plugins by name; closing it lists them all again.
        composeRule.onNode(hasContentDescription("Search")).performClick()
        // The text lantern does not occur in Stub Novels, so the list must drop that plugin.
        composeRule.onNode(hasSetTextAction()).performTextInput("lantern")
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Stub Novels")).fetchSemanticsNodes().isEmpty() }
        // Clicking Search again closes the bar and clears the filter.
        composeRule.onNode(hasContentDescription("Search")).performClick()
        awaitText("Stub Novels")
        composeRule.onNodeWithText("Ext install").performClick()

        awaitText("Ext uninstall")
        val sources = Injekt.get<NovelSourceManager>()
        // Install finishes in the background. The source is looked up under the id that
        // NovelPluginId derives from the plugin id stubnovels.
        composeRule.waitUntil(30_000) { sources.get(NovelPluginId.toSourceId("stubnovels")) != null }
        assertNotNull(sources.get(NovelPluginId.toSourceId("stubnovels")))

        composeRule.onNodeWithText("Ext uninstall").performClick()
        // Uninstall first asks for confirmation, and the source stays until Uninstall is pressed.
        composeRule.onNodeWithText("Ext uninstall title").assertExists()
        composeRule.onNodeWithText("Uninstall").performClick()
        awaitText("Ext install")
        composeRule.waitUntil(30_000) { sources.get(NovelPluginId.toSourceId("stubnovels")) == null }
        assertNull(sources.get(NovelPluginId.toSourceId("stubnovels")))
    }

    @Test
    fun aPluginThatTwoReposOfferIsInstalledFromTheRepoPicked() {
        val second = NovelPluginRepoStub().start()
        try {
            val manager = Injekt.get<NovelExtensionManager>()
            (manager as DefaultNovelExtensionManager).repoUrls().set(setOf(stub.repoUrl, second.repoUrl))
            composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
                .performClick()
            composeRule.onNodeWithText("Novel extensions").performClick()
            awaitText("Ext install")
            composeRule.onNodeWithText("Ext install").performClick()

            // The picker lists each repo by its URL.
            awaitText(second.repoUrl)
            composeRule.onNodeWithText(stub.repoUrl).assertExists()
            composeRule.onNodeWithText(second.repoUrl).performClick()
            awaitText("Ext uninstall")
            composeRule.waitUntil(30_000) { manager.installedPluginsFlow.value.isNotEmpty() }
            // The single installed plugin records the repo it was installed from.
            assertEquals(second.repoUrl, manager.installedPluginsFlow.value.single().repoUrl)
        } finally {
            second.stop()
        }
    }

    @Test
    fun aScriptThatDiffersFromItsChecksumIsInstalledOnceTrusted() {
        // With tamper set, the stub serves a script that does not match its checksum.
        stub.tamper = true
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("Novel extensions").performClick()
        awaitText("Ext install")
        composeRule.onNodeWithText("Ext install").performClick()

        // The download waits as untrusted, with no source, until the user trusts it.
        awaitText("Ext trust")
        val sources = Injekt.get<NovelSourceManager>()
        // Checked as soon as Ext trust shows: no source exists yet.
        assertNull(sources.get(NovelPluginId.toSourceId("stubnovels")))
        composeRule.onNodeWithText("Ext trust").performClick()
        awaitText("Ext uninstall")
        composeRule.waitUntil(30_000) { sources.get(NovelPluginId.toSourceId("stubnovels")) != null }
    }

    @Test
    fun updatesAreSplitBetweenTheInstalledRepoAndOthers() {
        val installed = NovelPlugin.Installed(
            "p", "P", "", "en", 2, "2", "u", null, null, null, false, "", "https://a/repo", null,
        )
        fun offer(version: Int, repo: String) =
            NovelPlugin.Available("p", "P", "", "en", version, "u", null, null, null, false, "", repo, repo)

        // An offer from the same repo at the same version and one from another repo at a lower
        // version leave nothing counted as an update.
        val none = NovelPluginUpdateClassifier.classify(installed, listOf(offer(2, "https://a/repo"), offer(1, "https://b/repo")))
        assertEquals(false, none.hasAnyUpdate)

        // All three offers beat version 2. The 3 from repo a is the same-repo update, while the 4
        // from b and the 5 from c are updates from other repos.
        val result = NovelPluginUpdateClassifier.classify(
            installed,
            listOf(offer(3, "https://a/repo"), offer(4, "https://b/repo"), offer(5, "https://c/repo")),
        )
        assertEquals(true, result.hasSameRepoUpdate)
        // Other-repo updates come highest version first: c with 5 before b with 4.
        assertEquals(listOf("https://c/repo", "https://b/repo"), result.otherRepoUpdates.map { it.repoUrl })
    }
}
