/*
 * Drives the library update errors page end to end under Robolectric. Each UI test first stores
 * favourite entries whose source fails, then runs the real novel, manga or anime update job and
 * waits for LibraryUpdateErrorStore to hold the errors. It then goes More → errors page and checks
 * listing, retry, opening, deleting and source names. The siteDown flag is shared by the test
 * thread and the stub sources: clearing it before a retry lets the same source answer. setUp
 * resets the store and routes source id 1 to the flaky source. The last test checks grouping and
 * selection on the screen state alone, with no UI.
 */
package eu.kanade.tachiyomi.ui.libraryUpdateError

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTouchInput
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.data.library.novel.NovelLibraryUpdateJob
import eu.kanade.tachiyomi.extension.novel.DefaultNovelExtensionManager
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import eu.kanade.tachiyomi.extension.novel.NovelPluginId
import eu.kanade.tachiyomi.source.novel.AndroidNovelSourceManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import stubs.NovelPluginRepoStub
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorMedia
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorRecord
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorRunType
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorState
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorStore
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovel
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import eu.kanade.tachiyomi.data.library.manga.MangaLibraryUpdateJob
import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.source.model.UpdateStrategy
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import tachiyomi.domain.source.manga.service.MangaSourceManager
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.data.library.anime.AnimeLibraryUpdateJob
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import stubs.StubSiteAnimeSource
import kotlinx.coroutines.flow.MutableStateFlow
import stubs.CatalogueSiteStub
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/** More → Library update errors: the errors of the last update, retried once the source answers again. */
@RunWith(RobolectricTestRunner::class)
class LibraryUpdateErrorScreenTest {

    /**
     * Order 0 makes this the outer rule, so whatever it sets up is in place before the compose
     * rule creates MainActivity and stays until after the activity is gone.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    /**
     * Launches MainActivity before each test, so setUp can already use composeRule.activity as a
     * context.
     */
    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Written on the test thread and read inside getChapterList on whatever thread the update or
     * retry runs, so it needs cross-thread visibility.
     */
    @Volatile private var siteDown = true

    /**
     * Every novel inserted with source = 1 reaches this object through the manager registered in
     * setUp.
     */
    private val source = object : NovelSource {
        override val id = 1L
        override val name = "Flaky novels"
        override suspend fun getChapterList(novel: SNovel): List<SNovelChapter> {
            // error() throws with the message "Site down", and the page groups errors by message,
            // which gives headers such as "Site down (1)".
            if (siteDown) error("Site down")
            // One chapter whose url extends the novel's, e.g. "/flaky" gives "/flaky/1"; the first
            // test expects exactly this one chapter after a retry.
            return listOf(SNovelChapter.create().apply { url = "${novel.url}/1"; name = "Chapter 1"; chapter_number = 1f })
        }
        // Returns empty text; these tests only look at chapter lists.
        override suspend fun getChapterText(chapter: SNovelChapter) = ""
    }

    @Before
    fun setUp() {
        // Initialises the test WorkManager with a synchronous executor, so the work that startNow
        // enqueues runs without a real background scheduler.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            composeRule.activity,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
        // Source 1 is the flaky one; the others are the app's (installed plugins, the local source).
        val installed = AndroidNovelSourceManager(composeRule.activity, Injekt.get(), Injekt.get())
        // For id 1 the lambda returns the flaky source; any other id, such as 0 or 4242, falls
        // through to the app's own manager, which may give null.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { id -> source.takeIf { id == it.id } ?: installed.get(id) })
        // Replaces the whole state with an empty one, so counts such as "Novel (1)" are not
        // inflated by errors left from an earlier test.
        LibraryUpdateErrorStore.mutate { LibraryUpdateErrorState() }
    }

    /** Taps the page [tab] until [shown] is there: on a loaded machine a tap during the screen's opening can be lost. */
    private fun openPage(tab: String, shown: String) {
        // Up to three taps, each followed by a wait of up to 10 seconds; runCatching swallows the
        // wait's timeout so the loop can tap again, and a success breaks out early.
        for (attempt in 1..3) {
            composeRule.onNodeWithText(tab).performClick()
            if (runCatching { composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText(shown)).fetchSemanticsNodes().isNotEmpty() } }.isSuccess) break
        }
        // Fails the test here if all three attempts missed the page.
        composeRule.onNodeWithText(shown).assertExists()
    }

    @Test
    fun failedNovelIsListedAndRetryClearsItOnceTheSourceAnswers() {
        // insertNovel returns a nullable id; the !! fails the test at once if the insert gave
        // none, instead of later at the chapter count.
        val novelId = runBlocking {
            Injekt.get<NovelRepository>().insertNovel(Novel.create().copy(source = 1, url = "/flaky", title = "Flaky Tale", favorite = true))!!
        }
        // siteDown is still true, so this update's chapter fetch throws.
        NovelLibraryUpdateJob.startNow(composeRule.activity)
        // Waits up to 30 seconds for the failure to be recorded before opening the page, since the
        // page lists what the store holds.
        composeRule.waitUntil(30_000) { LibraryUpdateErrorStore.state.value.errors.isNotEmpty() }

        // "More" is matched only under the home bar's tagged node, so text elsewhere cannot be
        // hit; the unmerged tree is searched because the label may be merged into its clickable
        // parent.
        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        // Scrolls the More list to the row before tapping, as it may lie below the visible part.
        composeRule.onNodeWithText("Option label library update errors").performScrollTo().performClick()
        // The tab label carries the error count for its media and the header carries the message
        // with its count.
        openPage("Novel (1)", "Site down (1)")
        composeRule.onNodeWithText("Flaky Tale").assertExists()

        // Cleared before the retry so the retried fetch returns its chapter instead of throwing
        // again.
        siteDown = false
        // The top bar's retry comes first, then the row's.
        composeRule.onAllNodes(hasContentDescription("Retry"))[1].performClick()
        // An empty store shows the retry succeeded and dropped the record; the next wait checks
        // that the list follows.
        composeRule.waitUntil(30_000) { LibraryUpdateErrorStore.state.value.errors.isEmpty() }
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Flaky Tale")).fetchSemanticsNodes().isEmpty() }
        // Exactly one stored chapter: the single one getChapterList returns.
        assertEquals(1, runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId) }.size)
    }

    @Test
    fun aFailingPluginsErrorsNameThePlugin() {
        // Starts a local plugin repository that the extension manager is pointed at through the
        // system property on the next line.
        val repo = NovelPluginRepoStub().apply { withSettings = true }.start()
        // Set before refreshAvailablePlugins so the manager reads the stub's URL.
        System.setProperty(DefaultNovelExtensionManager.REPO_PROPERTY, repo.repoUrl)
        try {
            runBlocking {
                val plugins = Injekt.get<NovelExtensionManager>()
                // single() fails the test unless the stub offers exactly one plugin.
                plugins.refreshAvailablePlugins()
                plugins.installPlugin(plugins.availablePluginsFlow.value.single())
                // The source id is derived from the plugin id the same way the app derives it, so
                // the insert below targets the installed plugin's source.
                val sourceId = NovelPluginId.toSourceId("stubnovels")
                // Polls every 20 ms, for up to 10 seconds, until the installed plugin's source is
                // registered; withTimeout throws if it never appears.
                withTimeout(10_000) { while (Injekt.get<NovelSourceManager>().get(sourceId) == null) delay(20) }
                val novels = Injekt.get<NovelRepository>()
                // Three favourites that fail for three different causes: this plugin source's site
                // is stopped, source 0 has no folder, and source 4242 is not installed.
                novels.insertNovel(Novel.create().copy(source = sourceId, url = "novel/lantern-road", title = "The Lantern Road", favorite = true))
                // A local novel whose folder is gone, and one whose source is not installed (as a backup restores it).
                novels.insertNovel(Novel.create().copy(source = 0, url = "gone", title = "Gone Folder", favorite = true))
                novels.insertNovel(Novel.create().copy(source = 4242, url = "/restored", title = "Restored Tale", favorite = true))
            }
        } finally {
            // The site goes down before the update.
            repo.stop()
            // Cleared so later code does not read the URL of the stopped repository.
            System.clearProperty(DefaultNovelExtensionManager.REPO_PROPERTY)
        }
        NovelLibraryUpdateJob.startNow(composeRule.activity)
        // Exactly three errors, one per novel, before the page is opened.
        composeRule.waitUntil(30_000) { LibraryUpdateErrorStore.state.value.errors.size == 3 }

        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        composeRule.onNodeWithText("Option label library update errors").performScrollTo().performClick()
        // The Lantern Road's row appearing shows the Novel page is open; each row then shows its
        // source's name, or the bare id 4242 when no source is installed.
        openPage("Novel (3)", "The Lantern Road")
        // Each row names its source as the source does.
        for (name in listOf("Stub Novels (EN)", "Local source (OTHER)", "4242")) composeRule.onNodeWithText(name).assertExists()
    }

    @Test
    fun anErrorOpensItsNovelAndErrorsAreDeletedOneOrSelected() {
        runBlocking {
            val novels = Injekt.get<NovelRepository>()
            // The description is unique to this novel, so seeing it later proves the novel's own
            // screen opened.
            novels.insertNovel(Novel.create().copy(source = 1, url = "/fog", title = "Fog Tale", description = "Lost in the fog", favorite = true))
            novels.insertNovel(Novel.create().copy(source = 1, url = "/rain", title = "Rain Tale", favorite = true))
            novels.insertNovel(Novel.create().copy(source = 1, url = "/snow", title = "Snow Tale", favorite = true))
        }
        // All three novels use source 1 while siteDown is true, so all three fail.
        NovelLibraryUpdateJob.startNow(composeRule.activity)
        composeRule.waitUntil(30_000) { LibraryUpdateErrorStore.state.value.errors.size == 3 }

        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        composeRule.onNodeWithText("Option label library update errors").performScrollTo().performClick()
        // One header groups all three under the single message.
        openPage("Novel (3)", "Site down (3)")

        // A row opens its novel's screen.
        composeRule.onNodeWithText("Fog Tale").performClick()
        // The description text shows the row opened Fog Tale's screen.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Lost in the fog")).fetchSemanticsNodes().isNotEmpty() }
        // Back is sent through the dispatcher on the UI thread, as a system back press would be.
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        // The header reappearing shows the errors page is back with all three rows.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Site down (3)")).fetchSemanticsNodes().isNotEmpty() }

        // The row's bin takes one error out of the list.
        composeRule.onAllNodes(hasContentDescription("Delete"))[0].performClick()
        // One error fewer in the store: the row's Delete removes a single record.
        composeRule.waitUntil(30_000) { LibraryUpdateErrorStore.state.value.errors.size == 2 }
        // Rows sort by title inside the group (Fog, Rain, Snow), so the first Delete icon was Fog
        // Tale's.
        composeRule.onNodeWithText("Fog Tale").assertDoesNotExist()

        // A long press selects; Select all and Delete take the rest.
        composeRule.onNodeWithText("Rain Tale").performTouchInput { longClick() }
        // hasClickAction picks the clickable Select all button rather than any other node with
        // that text.
        composeRule.onNode(hasText("Select all") and hasClickAction()).performClick()
        // A "2" appearing shows both remaining rows are selected.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("2")).fetchSemanticsNodes().isNotEmpty() }
        // The row bins carry "Delete" only as a content description, so matching text with a click
        // action hits the selection's Delete button.
        composeRule.onNode(hasText("Delete") and hasClickAction()).performClick()
        // Both remaining records are removed from the store at once.
        composeRule.waitUntil(30_000) { LibraryUpdateErrorStore.state.value.errors.isEmpty() }
        // The tab stays with a zero count once its errors are gone.
        composeRule.onNodeWithText("Novel (0)").assertExists()
    }

    @Test
    fun failedMangaIsListedAndRetryFetchesItsChapters() {
        // Registers a manga source manager that answers every key with a flaky source whose id
        // echoes that key.
        Injekt.addSingleton<MangaSourceManager>(
            object : MangaSourceManager {
                override fun get(sourceKey: Long) = object : Source {
                    override val id = sourceKey
                    override val name = "Flaky manga"
                    // Details come back unchanged; only the chapter list fails.
                    override suspend fun getMangaDetails(manga: SManga) = manga
                    override suspend fun getChapterList(manga: SManga): List<SChapter> {
                        // Shares siteDown with the novel source, so the same flag controls the
                        // retry here.
                        if (siteDown) error("Site down")
                        return listOf(SChapter.create().apply { url = "${manga.url}/1"; name = "Chapter 1"; chapter_number = 1f })
                    }
                    override suspend fun getPageList(chapter: SChapter) = emptyList<Page>()
                }
            },
        )
        val mangaId = runBlocking {
            Injekt.get<MangaDatabaseHandler>().await {
                // Inserts through the generated query with positional columns; source key 4545 is
                // served by the manager above, like any key.
                mangasQueries.insert(4545, "/flaky", null, null, null, "", null, "Flaky Manga", 1, null, true, false, null, null, true, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
                // Read in the same block as the insert, so the returned id is the row just
                // inserted.
                mangasQueries.selectLastInsertedRowId().executeAsOne()
            }
        }
        // The manga job fetches chapters from the flaky source and records the failure.
        MangaLibraryUpdateJob.startNow(composeRule.activity)
        composeRule.waitUntil(30_000) { LibraryUpdateErrorStore.state.value.errors.isNotEmpty() }

        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        composeRule.onNodeWithText("Option label library update errors").performScrollTo().performClick()
        // The Manga tab and the same message header, as for novels.
        openPage("Manga (1)", "Site down (1)")

        siteDown = false
        // Index 1 skips the top bar's retry, as in the first test, and retries the row.
        composeRule.onAllNodes(hasContentDescription("Retry"))[1].performClick()
        composeRule.waitUntil(30_000) { LibraryUpdateErrorStore.state.value.errors.isEmpty() }
        // The stored chapter names equal what the source now returns.
        assertEquals(listOf("Chapter 1"), runBlocking { Injekt.get<ChapterRepository>().getChapterByMangaId(mangaId) }.map { it.name })
    }

    @Test
    fun animeWhoseSourceWasMissingIsRetriedOnceItIsInstalled() {
        // A local catalogue site with one anime and one episode, which the stub source reads once
        // installed.
        val site = CatalogueSiteStub().apply {
            entries += CatalogueSiteStub.Entry("anime", "kino", "Kino's Journey", "Sigsawa", "Lands.", "Adventure", 2, listOf("Land of Visible Pain"))
        }.start()
        try {
            // Empty at first, so no installed source answers for source 9001 during the update.
            val installed = MutableStateFlow(emptyList<AnimeSource>())
            Injekt.addSingleton<AnimeExtensionManager>(
                object : AnimeExtensionManager(composeRule.activity) {
                    // The overridden flow lets the test publish an installed source later without
                    // any real install.
                    override val installedSourcesFlow = installed
                },
            )
            val animeId = runBlocking {
                Injekt.get<AnimeRepository>().insertAnime(
                    Anime.create().copy(source = 9001, url = "/anime/kino", title = "Kino's Journey", favorite = true, dateAdded = 5),
                )!!
            }
            // Runs while no source for 9001 is installed, so the anime's update fails.
            AnimeLibraryUpdateJob.startNow(composeRule.activity)
            // A retry starts nothing while that update still runs.
            composeRule.waitUntil(30_000) {
                // Waits until every job tagged "AnimeLibraryUpdate" has finished, so the retry
                // below is not ignored.
                WorkManager.getInstance(composeRule.activity).getWorkInfosByTag("AnimeLibraryUpdate").get().all { it.state.isFinished }
            }
            // Exactly one error: the anime whose source is missing.
            assertEquals(1, LibraryUpdateErrorStore.state.value.errors.size)

            composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
            composeRule.onNodeWithText("Option label library update errors").performScrollTo().performClick()
            openPage("Anime (1)", "Kino's Journey")

            // Publishes the stub source as installed before the retry.
            installed.value = listOf(StubSiteAnimeSource(site.baseUrl))
            composeRule.onAllNodes(hasContentDescription("Retry"))[1].performClick()
            composeRule.waitUntil(30_000) { LibraryUpdateErrorStore.state.value.errors.isEmpty() }
            // The episode names equal the stub site's single episode, so the retry fetched from
            // the newly installed source.
            assertEquals(listOf("Land of Visible Pain"), runBlocking { Injekt.get<EpisodeRepository>().getEpisodeByAnimeId(animeId) }.map { it.name })
        } finally {
            // In finally, so the site stops even when an assertion fails.
            site.stop()
        }
    }

    @Test
    fun errorsAreGroupedByMessageThenTitleAndSelectionIsPerMedia() {
        // Builds a record keyed "$media-$id", e.g. "Novel-1", with the other fields fixed, so only
        // media, id, title and message vary.
        fun record(media: LibraryUpdateErrorMedia, id: Long, title: String, message: String) = LibraryUpdateErrorRecord(
            "$media-$id", media, id, title, 1, "src", null, message, LibraryUpdateErrorRunType.Manual, 0,
        )
        // Novel 1 and Manga 1 are both selected, but selectedMedia is Novel.
        val state = LibraryUpdateErrorScreenState(
            errors = listOf(
                record(LibraryUpdateErrorMedia.Novel, 1, "B", "Timeout"),
                record(LibraryUpdateErrorMedia.Novel, 2, "A", "Timeout"),
                record(LibraryUpdateErrorMedia.Novel, 3, "C", "Not found"),
                record(LibraryUpdateErrorMedia.Manga, 1, "M", "Timeout"),
            ),
            selected = setOf(LibraryUpdateErrorKey(LibraryUpdateErrorMedia.Novel, 1), LibraryUpdateErrorKey(LibraryUpdateErrorMedia.Manga, 1)),
            selectedMedia = LibraryUpdateErrorMedia.Novel,
        )
        // Renders headers as "message:count" and items as their title, with "*" when selected.
        val rows = state.uiModels(LibraryUpdateErrorMedia.Novel).map {
            when (it) {
                is LibraryUpdateErrorUiModel.Header -> "${it.errorMessage}:${it.count}"
                is LibraryUpdateErrorUiModel.Item -> it.item.record.title + if (it.item.selected) "*" else ""
            }
        }
        // Groups sort by message ("Not found" before "Timeout") and items by title within a group
        // (A before B, though B was listed first); the Manga record is left out, and B carries "*"
        // because Novel 1 is selected.
        assertEquals(listOf("Not found:1", "C", "Timeout:2", "A", "B*"), rows)
        // selectedOf keeps only the Novel key, although Manga 1 is selected too.
        assertEquals(listOf(LibraryUpdateErrorKey(LibraryUpdateErrorMedia.Novel, 1)), state.selectedOf(LibraryUpdateErrorMedia.Novel))
    }
}
