/*
 * Robolectric tests start MainActivity under a Compose rule and go through Browse to an
 * extension-stores screen, which reads its repository files from a stub server. Each test instance
 * starts its own stub in a field initializer and stops it in tearDown. The checks combine waits
 * for text on screen with direct reads of the anime or manga store repositories taken from Injekt.
 * The last test calls the store-creating interactor without any screen.
 */
package eu.kanade.tachiyomi.ui.browse.extension

import android.app.Application
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.tadami.aurora.FreshTabsRule
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import priverix.domain.extensionrepo.anime.interactor.CreateAnimeExtensionRepo
import priverix.domain.extensionstore.anime.repository.AnimeExtensionStoreRepository
import priverix.domain.extensionstore.manga.repository.MangaExtensionStoreRepository
import stubs.ExtensionRepoStub
import stubs.NovelPluginRepoStub
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Browse → Anime (or Novel) extensions → Extension stores: a store added by URL, its extensions (a novel
 * store's plugins) listed, deleted, refreshed; a legacy manga repo migrated when its stores open; and the rules the stores rest on.
 */
@RunWith(RobolectricTestRunner::class)
class ExtensionStoreTest {

    /**
     * Order 0 makes this rule wrap the compose rule, so its setup runs before MainActivity is
     * launched and its cleanup runs after the activity closes.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * JUnit builds a new instance for each test, so each test gets its own started stub. Its
     * baseUrl begins every repository URL used below.
     */
    private val stub = ExtensionRepoStub().start()

    /**
     * Stopping the stub after each test frees it even when an assertion has failed.
     */
    @After
    fun tearDown() = stub.stop()

    /**
     * Polls for up to 30 seconds until at least one node has exactly this text. The screen fills
     * from network and database work, so a single check right after a click could run too early.
     */
    private fun awaitText(text: String) =
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun animeStoreIsAddedListedAndDeleted() {
        // Matching Browse only under the node tagged HomeScreen.NAV_TAG picks the navigation bar
        // item and not another node with the same text. The unmerged tree exposes the text node
        // itself.
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        composeRule.onNodeWithText("Anime").performClick()
        composeRule.onNodeWithText("Anime extensions").performClick()
        composeRule.onNodeWithContentDescription("Extension stores").performClick()

        composeRule.onNodeWithText("Add store", useUnmergedTree = true).performClick()
        // The first editable node is the dialog's URL field, and replacement overwrites whatever
        // it held. The URL is the stub's anime index, baseUrl plus /anime/index.min.json.
        composeRule.onAllNodes(hasSetTextAction())[0].performTextReplacement("${stub.baseUrl}/anime/index.min.json")
        composeRule.onNodeWithText("Ok").performClick()
        awaitText("Stub Anime Repo")
        // Reads the repository directly, after the name shows, to check what was stored and not
        // just what is on screen: exactly one store, carrying the stub's signing key.
        val stores = runBlocking { Injekt.get<AnimeExtensionStoreRepository>().getAll() }
        assertEquals(listOf("f1ngerpr1nt-anime"), stores.map { it.signingKey })

        // Pressing back through the dispatcher leaves the stores screen for the extension list.
        // That list then shows the stub's extension with a line of language, version and store
        // name.
        composeRule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        awaitText("en • 1.4.2 • Stub Anime Repo")
        composeRule.onNodeWithText("Stub Catalogue").assertExists()

        composeRule.onNodeWithContentDescription("Extension stores").performClick()
        awaitText("Stub Anime Repo")
        composeRule.onNodeWithContentDescription("Delete store").performClick()
        composeRule.onNodeWithText("Ok").performClick()
        // Deleting finishes in the background, so the test waits for the repository to empty
        // instead of asserting once.
        composeRule.waitUntil(30_000) { runBlocking { Injekt.get<AnimeExtensionStoreRepository>().getAll() }.isEmpty() }
    }

    @Test
    fun animeStoreRefreshReadsItsRepositoryAgain() {
        // The store is saved beforehand under the custom name Mine, so the screen first shows that
        // name. Only a refresh that fetches the repository again can replace it with Stub Anime
        // Repo.
        runBlocking { CreateAnimeExtensionRepo(Injekt.get()).await("${stub.baseUrl}/anime/index.min.json", "Mine") }
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        composeRule.onNodeWithText("Anime").performClick()
        composeRule.onNodeWithText("Anime extensions").performClick()
        composeRule.onNodeWithContentDescription("Extension stores").performClick()
        awaitText("Mine")

        composeRule.onNodeWithContentDescription("Refresh").performClick()
        awaitText("Stub Anime Repo")
    }

    @Test
    fun novelStoreBringsItsRepoPlugins() {
        // A separate stub serves the novel plugin list, and finally stops it even when a wait
        // times out.
        val novelRepo = NovelPluginRepoStub().start()
        try {
            composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
            composeRule.onNodeWithText("Novel extensions").performClick()
            composeRule.onNodeWithContentDescription("Extension stores").performClick()
            composeRule.onNodeWithText("Add store", useUnmergedTree = true).performClick()
            composeRule.onAllNodes(hasSetTextAction())[0].performTextReplacement("${novelRepo.repoUrl}/plugins.min.json")
            composeRule.onNodeWithText("Ok").performClick()
            awaitText("127.0.0.1/repo")

            composeRule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            awaitText("Stub Novels")
        } finally {
            novelRepo.stop()
        }
    }

    @Test
    fun aLegacyMangaRepoBecomesAStoreWhenTheStoresOpenAndRefreshReadsIt() {
        // A repository row an older version left in extension_repos.
        runBlocking { Injekt.get<MangaDatabaseHandler>().await { extension_reposQueries.findAll { _, _, _, _, _ -> Unit }.executeAsList() } }
        // Writes the row with raw SQL on the tachiyomi.db file, skipping the store repositories.
        // Both base_url and website point at the stub's /manga path.
        Injekt.get<Application>().openOrCreateDatabase("tachiyomi.db", 0, null).use {
            it.execSQL(
                "INSERT INTO extension_repos(base_url, name, short_name, website, signing_key_fingerprint) VALUES (?, ?, NULL, ?, ?)",
                arrayOf("${stub.baseUrl}/manga", "Old Manga Repo", "${stub.baseUrl}/manga", "old-key"),
            )
        }
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        composeRule.onNodeWithText("Manga").performClick()
        composeRule.onNodeWithText("Manga extensions").performClick()
        composeRule.onNodeWithContentDescription("Extension stores").performClick()
        // The stores screen opening is what turns the row into a store, and the old row's name
        // shows first.
        awaitText("Old Manga Repo")
        val manga = Injekt.get<MangaExtensionStoreRepository>()
        // The index URL is the legacy base URL plus /index.min.json, so baseUrl/manga becomes
        // baseUrl/manga/index.min.json, and getAll returns just that one store.
        assertEquals(listOf("${stub.baseUrl}/manga/index.min.json"), runBlocking { manga.getAll() }.map { it.indexUrl })

        // Refreshing reads the repository's own metadata.
        composeRule.onNodeWithContentDescription("Refresh").performClick()
        // Old Manga Repo is replaced by the name from the stub's metadata.
        awaitText("Stub Manga Repo")
    }

    @Test
    fun storesWithoutMetaAndUnreachableUrls() = runBlocking {
        val anime = Injekt.get<AnimeExtensionStoreRepository>()
        val create = CreateAnimeExtensionRepo(anime)
        // A string that is not a URL and a URL the stub does not serve both give InvalidUrl, so
        // the URL is fetched when the store is created.
        assertEquals(CreateAnimeExtensionRepo.Result.InvalidUrl, create.await("not a url", null))
        assertEquals(CreateAnimeExtensionRepo.Result.InvalidUrl, create.await("${stub.baseUrl}/gone/index.min.json", null))

        // A repository with an index but no repo.json is kept under a fingerprint made from its URL, and renamed.
        assertEquals(CreateAnimeExtensionRepo.Result.Success, create.await("${stub.baseUrl}/bare/index.min.json", "Bare"))
        // single() also proves that the two rejected URLs stored nothing.
        val bare = anime.getAll().single()
        assertEquals("Bare", bare.name)
        assertEquals(true, bare.signingKey.startsWith("NOFINGERPRINT-"))
    }
}
