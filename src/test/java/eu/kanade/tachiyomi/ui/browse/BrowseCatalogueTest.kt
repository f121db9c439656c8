/*
 * Exercises Browse's anime and manga catalogues against CatalogueSiteStub, a local site that
 * serves three anime and two manga entries two to a page. Each test first calls openBrowse, which
 * registers extension managers whose installed-source flows hold sources over the site, rebuilds
 * the source managers over them and opens a Browse section. The test then taps through listings,
 * search, feeds and title screens. Results are checked on screen, in the request paths the site
 * records, and, for opened titles, in the stored entries read back through the repositories.
 */
package eu.kanade.tachiyomi.ui.browse

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isDialog
import tachiyomi.domain.source.interactor.GetFeedSavedSearchGlobal
import tachiyomi.domain.source.model.FeedListingType
import tachiyomi.domain.source.model.SourceType
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import com.tadami.aurora.FreshTabsRule
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import eu.kanade.tachiyomi.extension.manga.MangaExtensionManager
import eu.kanade.tachiyomi.source.anime.AndroidAnimeSourceManager
import eu.kanade.tachiyomi.source.manga.AndroidMangaSourceManager
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.CatalogueSiteStub
import stubs.StubCatalogueAnimeSource
import stubs.StubCatalogueMangaSource
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import tachiyomi.domain.source.manga.service.MangaSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/** Browse → Anime / Manga → a source's catalogue (popular, latest, search, paged) → a title's screen; the anime sources' search; the feeds. */
@RunWith(RobolectricTestRunner::class)
class BrowseCatalogueTest {

    /**
     * Order 0 makes FreshTabsRule the outer rule, applied before the compose rule launches
     * MainActivity.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * With pageSize 2, the three anime split over two popular pages, while the two manga fit on
     * one.
     */
    private val site = CatalogueSiteStub().apply {
        pageSize = 2
        entries += CatalogueSiteStub.Entry("anime", "frieren", "Frieren", "Yamada", "After the journey.", "Fantasy", 2, listOf("Episode 1"))
        entries += CatalogueSiteStub.Entry("anime", "lain", "Lain", "Konaka", "Layers.", "Sci-fi", 2, listOf("Layer 1"))
        entries += CatalogueSiteStub.Entry("anime", "monster", "Monster", "Urasawa", "A doctor.", "Thriller", 2, listOf("Ep 1"))
        entries += CatalogueSiteStub.Entry("manga", "vinland", "Vinland", "Yukimura", "A saga.", "History", 1, listOf("Ch 1", "Ch 2"))
        entries += CatalogueSiteStub.Entry("manga", "berserk", "Berserk", "Miura", "A struggler.", "Fantasy", 1, listOf("Ch 1"))
    }.start()

    @After
    fun tearDown() = site.stop()

    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun openBrowse(section: String, sourceName: String) {
        // The app's source managers are built over the extension managers the first time one is asked for, which the
        // starting app's background work may already have done: they are built again over the stand-ins.
        val animeExtensions = object : AnimeExtensionManager(composeRule.activity) {
            // Only installedSourcesFlow is overridden, so each manager reports just the one source
            // over this site.
            override val installedSourcesFlow = MutableStateFlow(listOf(StubCatalogueAnimeSource(site.baseUrl)))
        }
        val mangaExtensions = object : MangaExtensionManager(composeRule.activity) {
            override val installedSourcesFlow = MutableStateFlow(listOf(StubCatalogueMangaSource(site.baseUrl)))
        }
        // Registering these before the Browse tab is opened lets the screens built after that
        // point resolve these managers.
        Injekt.addSingleton<AnimeExtensionManager>(animeExtensions)
        Injekt.addSingleton<AnimeSourceManager>(AndroidAnimeSourceManager(composeRule.activity, animeExtensions))
        Injekt.addSingleton<MangaExtensionManager>(mangaExtensions)
        Injekt.addSingleton<MangaSourceManager>(AndroidMangaSourceManager(mangaExtensions))
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText(section).performClick()
        waitForText(sourceName)
    }

    @Test
    fun animeCatalogueListsPagesSearchesAndOpensATitle() {
        openBrowse("Anime", "Stub Anime")
        composeRule.onNodeWithText("Stub Anime").performClick()
        // Popular, two a page: the third entry comes with the second page.
        waitForText("Monster")
        composeRule.onNodeWithText("Frieren").assertExists()
        assertTrue(site.requests.contains("/anime/popular?page=2"))

        // The catalogue screen has a single text field, found by its set-text action.
        composeRule.onNode(hasSetTextAction()).performTextInput("lai")
        composeRule.onNode(hasSetTextAction()).performImeAction()
        // Frieren leaving the list marks the switch from the popular listing to the search
        // results.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Frieren")).fetchSemanticsNodes().isEmpty() }
        waitForText("Lain")
        composeRule.onNodeWithText("Lain").performClick()

        // The listed anime was stored; its title screen fetches the details.
        waitForText("Layers.")
        // The opened anime was stored under the anime source's id, 9001, which the feed test also
        // expects; !! fails the test if no row exists.
        val lain = runBlocking { Injekt.get<AnimeRepository>().getAnimeByUrlAndSourceId("/anime/lain", 9001)!! }
        assertEquals("Layers.", lain.description)
    }

    @Test
    fun theAnimeSourcesSearchNarrowsTheListByName() {
        openBrowse("Anime", "Stub Anime")
        // The collapsed search is a round button with no label; it opens the field.
        composeRule.onNode(
            hasClickAction() and hasAnyAncestor(hasScrollToIndexAction()) and
                !hasText("", substring = true) and !hasContentDescription("", substring = true),
        ).performClick()
        composeRule.onNode(hasSetTextAction()).performTextInput("lantern")
        // No source name contains lantern, so the list empties.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Stub Anime")).fetchSemanticsNodes().isEmpty() }
        composeRule.onNode(hasSetTextAction()).performTextReplacement("stub")
        // Replacing the query with stub lists Stub Anime again, so the name match ignores case.
        waitForText("Stub Anime")
    }

    @Test
    fun mangaCatalogueOpensLatestThroughHttpSourceAndATitle() {
        openBrowse("Manga", "Stub Catalogue")
        composeRule.onNodeWithText("Latest").performClick()
        waitForText("Berserk")
        // The first recorded latest request is for page 1 of the manga source's latest path.
        assertEquals("/manga/latest?page=1", site.requests.first { "latest" in it })
        composeRule.onNodeWithText("Vinland").performClick()

        waitForText("A saga.")
        waitForText("Ch 2")
        // A fresh instance over the same base URL is used only for its id; the lookup relies on
        // that id matching the registered source's id.
        val source = StubCatalogueMangaSource(site.baseUrl).id
        val vinland = runBlocking { Injekt.get<MangaRepository>().getMangaByUrlAndSourceId("/manga/vinland", source)!! }
        assertEquals("Vinland", vinland.title)
    }

    @Test
    fun animeFeedShowsTheFirstPageOfAnAddedListing() {
        openBrowse("Anime", "Stub Anime")
        // Feed, then Add, then the source in the dialog, then its latest listing: together these
        // add a feed entry.
        composeRule.onNodeWithText("Feed").performClick()
        composeRule.onNode(hasContentDescription("Add")).performClick()
        composeRule.onNode(hasText("Stub Anime") and hasAnyAncestor(isDialog())).performClick()
        waitForText("Feed item latest")
        composeRule.onNodeWithText("Feed item latest").performClick()

        waitForText("Lain")
        // Exactly one feed is saved, for source 9001 and the LATEST listing.
        val feed = runBlocking { Injekt.get<GetFeedSavedSearchGlobal>().await(SourceType.ANIME) }
        assertEquals(listOf(9001L to FeedListingType.LATEST), feed.map { it.source to it.listingType })
        // A single latest request, for page 1, shows that the feed loads only the first page.
        assertEquals(listOf("/anime/latest?page=1"), site.requests.filter { "latest" in it })
        composeRule.onNodeWithText("Lain").performClick()
        waitForText("Layers.")
    }

    @Test
    fun mangaFeedShowsTheFirstPageOfAnAddedListing() {
        // From the Anime section's Feed (its fourth page; Manga has three), the Manga chip opens Manga's Feed.
        openBrowse("Anime", "Stub Anime")
        composeRule.onNodeWithText("Feed").performClick()
        composeRule.onNodeWithText("Manga").performClick()
        composeRule.onNode(hasContentDescription("Add")).performClick()
        composeRule.onNode(hasText("Stub Catalogue") and hasAnyAncestor(isDialog())).performClick()
        waitForText("Feed item popular")
        composeRule.onNodeWithText("Feed item popular").performClick()

        waitForText("Berserk")
        // Only the first popular page was requested for the manga feed.
        assertEquals(listOf("/manga/popular?page=1"), site.requests.filter { "popular" in it })
        composeRule.onNodeWithText("Vinland").performClick()
        waitForText("A saga.")
    }

    @Test
    fun aFailingSiteShowsTheError() {
        // Stopping the site before Browse opens leaves the source nothing to connect to, so its
        // listing shows the connection error.
        site.stop()
        openBrowse("Anime", "Stub Anime")
        composeRule.onNodeWithText("Stub Anime").performClick()
        composeRule.waitUntil(30_000) {
            composeRule.onAllNodes(hasText("Failed to connect", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
    }
}
