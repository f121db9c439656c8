/*
 * Runs Shikimori sign-in and list import against a local ShikimoriStub, whose base URL reaches
 * ShikimoriApi through a system property. Each test installs a source manager in Injekt, signs in,
 * opens the import screen, ticks the first source and searches. Sign-in catches the authorize
 * intent and replays the redirect into ShikimoriLoginActivity with a code the stub knows. Matched
 * titles are imported as favorites, which the tests read back from the anime, manga or novel
 * repositories. tearDown stops the stub and clears the property.
 */
package eu.kanade.tachiyomi.ui.setting

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.animesource.model.AnimeFilterList
import eu.kanade.tachiyomi.animesource.model.AnimesPage
import eu.kanade.tachiyomi.animesource.model.SAnime
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.data.track.shikimori.ShikimoriApi
import kotlinx.coroutines.flow.flowOf
import tachiyomi.domain.source.novel.service.NovelSourceManager
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.novelsource.model.NovelsPage
import eu.kanade.tachiyomi.novelsource.model.SNovel
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import tachiyomi.domain.entries.novel.repository.NovelRepository
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.setting.track.ShikimoriLoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.source.Source
import stubs.StubCatalogueMangaSource
import stubs.CatalogueSiteStub
import stubs.ShikimoriStub
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.source.manga.service.MangaSourceManager
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/**
 * More → Settings → Tracking → Shikimori signs in; Data and storage → Shikimori import then brings the
 * user's anime list (or, on its Manga tab, the manga list) into the library.
 */
@RunWith(RobolectricTestRunner::class)
class ShikimoriImportTest {

    /**
     * This initializer runs when the test instance is built, before the rules launch the activity,
     * so the server is already up and the URL property set when the app reads it.
     */
    private val stub = ShikimoriStub().apply {
        start()
        System.setProperty(ShikimoriApi.BASE_URL_PROPERTY, baseUrl)
        // User 42 gets two anime rates and one manga rate, and codes maps "code-42" to that user,
        // which is the code the replayed redirect sends.
        val user = ShikimoriStub.User(42, "reader")
        user.animeRates += ShikimoriStub.Rate(1, "watching", 8, 3, ShikimoriStub.Title(20, "Naruto", "Наруто", "tv", 220))
        user.animeRates += ShikimoriStub.Rate(2, "planned", 0, 0, ShikimoriStub.Title(21, "Mushishi", null, "tv", 26))
        user.mangaRates += ShikimoriStub.Rate(3, "watching", 9, 12, ShikimoriStub.Title(30, "Vinland Saga", null, "manga", 200))
        users[42] = user
        codes["code-42"] = 42
    }

    @get:Rule(order = 0)
    val freshTabs = com.tadami.aurora.FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    // Stand-in catalogue until the browse and extensions issues bring real anime sources.
    private val titles = mutableListOf("Naruto", "Boruto")
    /**
     * The source's search returns every title that holds the query, ignoring case, on one page; so
     * Naruto matches, Mushishi matches nothing, and Boruto is returned only when a query matches
     * it.
     */
    private val source = object : AnimeCatalogueSource {
        override val id = 10L
        override val name = "Anime catalogue"
        override val lang = "en"
        override val supportsLatest = false
        override fun getFilterList() = AnimeFilterList()
        override suspend fun getSearchAnime(page: Int, query: String, filters: AnimeFilterList) = AnimesPage(
            titles.filter { it.contains(query, ignoreCase = true) }.map { t ->
                SAnime.create().apply { url = "/anime/$t"; title = t }
            },
            false,
        )
    }

    @After
    fun tearDown() {
        // Stops the stub and clears the property so the next test starts its own server on a fresh
        // URL.
        stub.stop()
        System.clearProperty(ShikimoriApi.BASE_URL_PROPERTY)
    }

    private fun waitForText(text: String) =
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun signInThenTheAnimeListIsMatchedAndAdded() {
        installAnimeSource()
        searchInFirstSource("Anime catalogue")
        // The list's titles appearing shows that the stub's list was fetched and that the search
        // ran.
        waitForText("Наруто")
        composeRule.onNodeWithText("Mushishi").assertExists()
        // Mushishi found no hit in the source, so it is shown in the no-match group.
        composeRule.onNodeWithText("Anixart import group nomatch").assertExists()

        composeRule.onNodeWithText("Anixart import action import").performClick()
        waitForText("Anixart import done")

        val naruto = runBlocking { Injekt.get<AnimeRepository>().getAnimeByUrlAndSourceId("/anime/Naruto", 10L) }
        assertTrue(naruto!!.favorite)
        // Boruto is in the source but not on the user's list, so it is never added.
        assertEquals(null, runBlocking { Injekt.get<AnimeRepository>().getAnimeByUrlAndSourceId("/anime/Boruto", 10L) })
    }

    @Test
    fun cancelInARowsDialogClearsItsMatchSoNothingIsAdded() {
        installAnimeSource()
        searchInFirstSource("Anime catalogue")
        waitForText("Anixart import change selection")
        // The row's dialog is opened and cancelled, which clears its match; that leaves both
        // Naruto and Mushishi in the no-match group.
        composeRule.onNodeWithText("Anixart import change selection").performClick()
        composeRule.onNodeWithText("Cancel").performClick()
        assertEquals(2, composeRule.onAllNodesWithText("Anixart import group nomatch").fetchSemanticsNodes().size)

        composeRule.onNodeWithText("Anixart import action import").performClick()
        waitForText("Anixart import done")
        assertEquals(null, runBlocking { Injekt.get<AnimeRepository>().getAnimeByUrlAndSourceId("/anime/Naruto", 10L) })
    }

    @Test
    fun moreThanAHundredMatchesAreImportedByTheBackgroundJob() {
        // A test WorkManager with a synchronous executor runs the import job inline, so its
        // WorkInfo and output can be read right after it finishes.
        WorkManagerTestInitHelper.initializeTestWorkManager(composeRule.activity, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Makes "Show 001" through "Show 101"; each is added both to the source's titles and to
        // the user's rates, with ids from 100 up, so all of them match.
        val shows = (1..101).map { "Show %03d".format(it) }
        shows.forEachIndexed { i, t ->
            titles += t
            stub.users[42]!!.animeRates += ShikimoriStub.Rate(100L + i, "planned", 0, 0, ShikimoriStub.Title(100L + i, t, null, "tv", 12))
        }
        installAnimeSource()
        searchInFirstSource("Anime catalogue")
        waitForText("Anixart import action import")
        composeRule.onNodeWithText("Anixart import action import").performClick()

        // Naruto and the 101 shows make a plan too big to run in place: the job imports it.
        val work = { WorkManager.getInstance(composeRule.activity).getWorkInfosForUniqueWork("ShikimoriImport").get() }
        composeRule.waitUntil(30_000) { work().any { it.state.isFinished } }
        assertEquals(WorkInfo.State.SUCCEEDED, work().single().state)
        // The job's "added" output counts Naruto plus the 101 shows: 1 + 101 = 102.
        assertEquals(102, work().single().outputData.getInt("added", 0))
        val repo = Injekt.get<AnimeRepository>()
        assertTrue(shows.all { runBlocking { repo.getAnimeByUrlAndSourceId("/anime/$it", 10L) }!!.favorite })
    }

    /**
     * Replaces the AnimeSourceManager the app reads with one that lists only this test's source;
     * get returns null for any other id.
     */
    private fun installAnimeSource() = Injekt.addSingleton<AnimeSourceManager>(
        object : AnimeSourceManager {
            override fun get(sourceKey: Long): AnimeSource? = source.takeIf { it.id == sourceKey }
            override fun getCatalogueSources() = listOf<AnimeCatalogueSource>(source)
        },
    )

    /** Signs in, opens the import on [tab] (else the first, Anime) and searches the list in its first source, [sourceName]. */
    private fun searchInFirstSource(sourceName: String, tab: String? = null) {
        // Sign-in has to happen first, because the import screen needs a signed-in account.
        signInAndOpenImport()
        tab?.let { composeRule.onNodeWithText(it).performClick() }
        waitForText(sourceName)
        // The first tick is the source's; the statuses follow.
        composeRule.onAllNodes(isToggleable())[0].performClick()
        composeRule.onNodeWithText("Search").performClick()
    }

    private fun signInAndOpenImport() {
        composeRule.openSettings()
        // Tracking → Shikimori opens its sign-in page; the page sends the user back with a code.
        composeRule.openCategory("Category tracking")
        composeRule.onNodeWithText("Shikimori").performClick()
        // Robolectric records the activity the Shikimori row started instead of opening a browser;
        // dropping the query leaves the URL that is compared to the stub's authorize endpoint.
        val authorize = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals("${stub.baseUrl}/oauth/authorize", authorize.data.toString().substringBefore('?'))
        // Builds the login activity with a VIEW intent to REDIRECT_URL carrying the code, as the
        // sign-in page's redirect would; setup runs its lifecycle so it can exchange the code.
        Robolectric.buildActivity(
            ShikimoriLoginActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("${ShikimoriApi.REDIRECT_URL}?code=code-42")),
        ).setup()
        // oauth turning non-null marks the end of the token exchange with the stub.
        composeRule.waitUntil(30_000) { Injekt.get<ShikimoriApi>().oauth != null }
        // Back leaves the tracking screen for the settings root, where the Data storage category
        // is opened next.
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        composeRule.waitForIdle()

        composeRule.openCategory("Data storage")
        composeRule.onNodeWithText("Shikimori import title").performClick()
    }

    @Test
    fun theMangaTabMatchesTheMangaListInTheMangaSourcesAndAddsIt() {
        // A local site serves one manga entry, Vinland Saga, which StubCatalogueMangaSource reads
        // through the site's base URL.
        val site = CatalogueSiteStub().apply {
            start()
            entries += CatalogueSiteStub.Entry("manga", "vinland", "Vinland Saga", "Yukimura", "A saga.", "History", 1, listOf("Ch 1"))
        }
        val manga = StubCatalogueMangaSource(site.baseUrl)
        Injekt.addSingleton<MangaSourceManager>(
            object : MangaSourceManager {
                override fun get(sourceKey: Long): Source? = manga.takeIf { it.id == sourceKey }
                override fun getCatalogueSources() = listOf<CatalogueSource>(manga)
            },
        )
        try {
            // On the Manga tab the user's manga rate, Vinland Saga, is searched in the one
            // installed manga source.
            searchInFirstSource(manga.name, tab = "Manga")
            waitForText("Anixart import action import")
            composeRule.onNodeWithText("Anixart import action import").performClick()
            waitForText("Anixart import done")

            val stored = runBlocking { Injekt.get<MangaRepository>().getMangaByUrlAndSourceId("/manga/vinland", manga.id) }
            assertTrue(stored!!.favorite)
        } finally {
            // The site is stopped even when an assertion fails, since it is local to this test and
            // not stopped in tearDown.
            site.stop()
        }
    }

    @Test
    fun theNovelTabMatchesTheRanobeListInTheNovelSourcesAndAddsIt() {
        // A light_novel title is added to the manga rates; the Novel tab takes it, while the
        // manga-kind Vinland Saga must not appear there.
        stub.users[42]!!.mangaRates += ShikimoriStub.Rate(4, "watching", 7, 2, ShikimoriStub.Title(31, "Mushoku Tensei", null, "light_novel", 26))
        val novels = object : NovelCatalogueSource {
            override val id = 7401L
            override val name = "Novel catalogue"
            override val lang = "en"
            override val supportsLatest = false
            override suspend fun getPopularNovels(page: Int) = NovelsPage(emptyList(), false)
            override suspend fun getLatestUpdates(page: Int) = NovelsPage(emptyList(), false)
            // The search returns Mushoku Tensei for any query, so the match depends only on the
            // Novel tab searching this source.
            override suspend fun getSearchNovels(page: Int, query: String, filters: NovelFilterList) =
                NovelsPage(listOf(SNovel.create().also { it.url = "/mushoku"; it.title = "Mushoku Tensei" }), false)
            override fun getFilterList() = NovelFilterList()
            override suspend fun getNovelDetails(novel: SNovel) = novel
            override suspend fun getChapterList(novel: SNovel) = emptyList<SNovelChapter>()
            override suspend fun getChapterText(chapter: SNovelChapter) = ""
        }
        Injekt.addSingleton<NovelSourceManager>(
            object : TestNovelSourceManager({ id -> novels.takeIf { it.id == id } }) {
                override fun getCatalogueSources() = flowOf(listOf<NovelCatalogueSource>(novels))
            },
        )
        searchInFirstSource("Novel catalogue", tab = "Novel")
        waitForText("Anixart import action import")
        composeRule.onNodeWithText("Vinland Saga").assertDoesNotExist()
        composeRule.onNodeWithText("Anixart import action import").performClick()
        waitForText("Anixart import done")

        // The novel repository takes the source id first and the URL second, the reverse of the
        // anime and manga lookups.
        assertTrue(runBlocking { Injekt.get<NovelRepository>().getNovelByUrlAndSourceId(7401L, "/mushoku") }!!.favorite)
    }

    @Test
    fun withoutSignInTheImportSaysSo() {
        // Clearing oauth signs the user out, so opening the import shows the not-logged-in message
        // instead of the list.
        Injekt.get<ShikimoriApi>().oauth = null
        composeRule.openSettings()
        composeRule.openCategory("Data storage")
        composeRule.onNodeWithText("Shikimori import title").performClick()
        waitForText("Shikimori import not logged in")
    }
}
