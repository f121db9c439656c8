/*
 * Runs MainActivity under Robolectric to test the Updates tab for novels, manga and anime. Each
 * test first swaps in source managers through Injekt.addSingleton, or starts a local
 * CatalogueSiteStub, and seeds library rows. It then opens Recent updates from the bottom
 * navigation. The Anime page shows first, and the other pages are reached by clicking their tab
 * and waiting until the anime empty message is no longer displayed. Refresh tests set up a
 * synchronous WorkManager, so the library update jobs run where they are enqueued, before their
 * results are checked in the feed, in the unseen counter and in LibraryUpdateErrorStore.
 */
package eu.kanade.tachiyomi.ui.updates

import com.tadami.aurora.installFreshChapterMangaSource
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovel
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.api.addSingleton
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import tachiyomi.domain.library.service.LibraryPreferences
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorMedia
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorState
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorStore
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import eu.kanade.tachiyomi.source.model.UpdateStrategy
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import org.junit.Test
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.performScrollTo
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import stubs.StubSiteAnimeSource
import eu.kanade.tachiyomi.ui.player.PlayerActivity
import eu.kanade.domain.items.episode.interactor.SyncEpisodesWithSource
import eu.kanade.tachiyomi.animesource.model.SEpisode
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import stubs.CatalogueSiteStub
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Home shell → Updates: chapters fetched for a library novel after it was added, read from the feed. */
@RunWith(RobolectricTestRunner::class)
class UpdatesTabTest {

    /**
     * The lower order makes FreshTabsRule the outer rule, so it is in place before the activity
     * launches.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    /**
     * Inner rule: the activity starts after FreshTabsRule has been applied.
     */
    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun newChapterOfALibraryNovelShowsAndOpensTheReader() {
        // The novel source manager is replaced before anything reads chapter text. Whatever source
        // id is asked for, the source echoes the chapter url inside its text, so the reader's
        // content can be matched.
        Injekt.addSingleton<NovelSourceManager>(
            TestNovelSourceManager { id ->
                object : NovelSource {
                    override val id = id
                    override val name = "Stand-in novels"
                    override suspend fun getChapterText(chapter: SNovelChapter) = "<p>Text of ${chapter.url}</p>"
                }
            },
        )
        val now = System.currentTimeMillis()
        runBlocking {
            // dateAdded is set 86,400,000 ms, or 24 hours, before now, so only a chapter fetched
            // later than that counts as an update.
            val novelId = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 1, url = "/shadow", title = "Shadow Slave", favorite = true, dateAdded = now - 86_400_000),
            )!!
            Injekt.get<NovelDatabaseHandler>().await {
                // Known when the novel was added: not an update.
                novel_chaptersQueries.insert(novelId, "/shadow/1", "Chapter 1", null, true, false, 0, 1.0, 1, now - 86_400_000, 0, null, 1)
                // Chapter 2 carries now where chapter 1 carries the add date, so only chapter 2
                // lands in the feed.
                novel_chaptersQueries.insert(novelId, "/shadow/2", "Chapter 2", null, false, false, 0, 2.0, 0, now, 0, null, 1)
            }
            Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId).single { it.url == "/shadow/2" }.id
        }

        openUpdatesPage("Novel")
        // Waiting for Chapter 2 lets the feed finish loading before the negative check for Chapter
        // 1, which would otherwise pass on an empty screen.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Chapter 2")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Shadow Slave").assertExists()
        composeRule.onNodeWithText("Chapter 1").assertDoesNotExist()

        composeRule.onNodeWithText("Chapter 2").performClick()
        // The reader asks the source for the chapter's text. "Text of /shadow/2" shows that the
        // clicked row opened the matching chapter.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Text of /shadow/2")).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Home shell → Updates, then the [page] beside the Anime page (empty here), once the Updates tab shows. */
    private fun openUpdatesPage(page: String) {
        // Opens Recent updates from the bottom navigation only.
        composeRule.onNode(hasText("Recent updates") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        // The Anime page's empty message shows that the Updates tab is on screen before another
        // tab is clicked.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Aurora no new episodes")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText(page).performClick()
        // Pages beside the current one stay composed, so the empty message still exists. The wait
        // ends when no copy of it is displayed, meaning the pager has moved to the chosen page.
        composeRule.waitUntil(30_000) {
            val empty = composeRule.onAllNodes(hasText("Aurora no new episodes"))
            empty.fetchSemanticsNodes().indices.none { empty[it].isDisplayed() }
        }
        // Lets the new page settle before the caller queries it.
        composeRule.waitForIdle()
    }

    /**
     * Uses the activity as context and exposes one installed anime source, a StubSiteAnimeSource
     * aimed at the running site's baseUrl.
     */
    private fun installAnimeSite(site: CatalogueSiteStub) = Injekt.addSingleton<AnimeExtensionManager>(
        object : AnimeExtensionManager(composeRule.activity) {
            override val installedSourcesFlow = MutableStateFlow(listOf(StubSiteAnimeSource(site.baseUrl)))
        },
    )

    @Test
    fun newEpisodeOfALibraryAnimeShowsOnTheAnimePagePlaysAndOpensTheAnime() {
        // The site serves one entry with one episode, "The Green Seat". start() must come before
        // baseUrl is passed to any source.
        val site = CatalogueSiteStub().apply {
            entries += CatalogueSiteStub.Entry("anime", "mushishi", "Mushishi", "Urushibara", "Mushi.", "Mystery", 2, listOf("The Green Seat"))
        }.start()
        // The finally block stops the site even when an assertion or wait fails.
        try {
            installAnimeSite(site)
            runBlocking {
                // insertAnime gives an id, and getAnimeById loads the stored Anime that the
                // episode sync needs.
                val anime = Injekt.get<AnimeRepository>().getAnimeById(
                    Injekt.get<AnimeRepository>().insertAnime(
                        Anime.create().copy(source = 9001, url = "/anime/mushishi", title = "Mushishi", favorite = true, dateAdded = 5),
                    )!!,
                )
                // Fetched after the anime was added: an update.
                val episode = SEpisode.create().apply { url = "/anime/mushishi/1"; name = "The Green Seat"; episode_number = 1f }
                // Stores the episode as fetched now, after the dateAdded of 5, so it appears as an
                // update.
                Injekt.get<SyncEpisodesWithSource>().await(listOf(episode), anime, StubSiteAnimeSource(site.baseUrl))
            }
            composeRule.onNode(hasText("Recent updates") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
                .performClick()
            // The Anime page comes first.
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("The Green Seat")).fetchSemanticsNodes().isNotEmpty() }

            // The round button plays the episode; the row opens the anime's title screen.
            composeRule.onNode(hasClickAction() and hasAnyAncestor(hasText("The Green Seat"))).performClick()
            // Starting the player is asynchronous. peekNextStartedActivity waits without removing
            // the intent.
            composeRule.waitUntil(30_000) { shadowOf(composeRule.activity).peekNextStartedActivity() != null }
            // nextStartedActivity takes the intent off Robolectric's queue and checks that it
            // targets PlayerActivity.
            assertEquals(PlayerActivity::class.java.name, shadowOf(composeRule.activity).nextStartedActivity.component!!.className)
            composeRule.onNodeWithText("The Green Seat").performClick()
            // "Mushi." comes only from the site entry, so seeing it shows the title screen loaded
            // the anime.
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Mushi.")).fetchSemanticsNodes().isNotEmpty() }
        } finally {
            site.stop()
        }
    }

    @Test
    fun refreshOnTheEmptyAnimePageFetchesNewEpisodesOfLibraryAnime() {
        // The SynchronousExecutor runs enqueued library update work directly, so the job's effects
        // can be awaited in this test.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            composeRule.activity,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
        val site = CatalogueSiteStub().apply {
            entries += CatalogueSiteStub.Entry("anime", "haibane", "Haibane Renmei", "Abe", "Wings.", "Drama", 2, listOf("Cocoon"))
        }.start()
        try {
            installAnimeSite(site)
            // Clears any errors left in the shared store, so single() below sees only this run's
            // failures.
            LibraryUpdateErrorStore.mutate { LibraryUpdateErrorState() }
            // Keeps a handle on the stored counter, read after the update ends.
            val unseenCount = Injekt.get<LibraryPreferences>().preferenceStore.getInt("library_unseen_updates_count", 0)
            runBlocking {
                Injekt.get<AnimeRepository>().insertAnime(
                    Anime.create().copy(source = 9001, url = "/anime/haibane", title = "Haibane Renmei", favorite = true, dateAdded = 5),
                )
                // Its source is not installed: the update keeps the failure for the errors screen.
                Injekt.get<AnimeRepository>().insertAnime(
                    Anime.create().copy(source = 4040, url = "/anime/lost", title = "Lost Anime", favorite = true, dateAdded = 5),
                )
            }
            // Opens Recent updates; the Anime page shows and is empty because no episodes exist
            // yet.
            composeRule.onNode(hasText("Recent updates") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
                .performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Aurora no new episodes")).fetchSemanticsNodes().isNotEmpty() }
            // The empty page's refresh card sits under its message (the Manga page beside it has its own Refresh).
            composeRule.onNode(hasClickAction() and hasParent(hasAnyChild(hasText("Aurora no new episodes"))))
                .performScrollTo().performClick()
            // "Cocoon" appears once the update has fetched the site's episode for Haibane Renmei.
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Cocoon")).fetchSemanticsNodes().isNotEmpty() }
            // The counter and the error store are written during the update, so every
            // AnimeLibraryUpdate job must be finished before they are checked.
            composeRule.waitUntil(30_000) {
                WorkManager.getInstance(composeRule.activity).getWorkInfosByTag("AnimeLibraryUpdate").get().all { it.state.isFinished }
            }
            // The update counted its one new episode.
            assertEquals(1, unseenCount.get())
            // single() fails if there are zero errors or more than one, so only the anime whose
            // source is not installed may fail.
            val error = LibraryUpdateErrorStore.state.value.errors.single()
            // Media, title and message are compared together, so any mismatch shows all three.
            assertEquals(listOf(LibraryUpdateErrorMedia.Anime, "Lost Anime", "Loader not implemented error"), listOf(error.media, error.title, error.message))
        } finally {
            // Leaves the shared error store empty for later tests.
            LibraryUpdateErrorStore.mutate { LibraryUpdateErrorState() }
            site.stop()
        }
    }

    @Test
    fun newChapterOfALibraryMangaShowsOnTheMangaPageAndOpensTheManga() {
        val now = System.currentTimeMillis()
        runBlocking {
            Injekt.get<MangaDatabaseHandler>().await {
                // The manga row carries now minus 86,400,000 ms (one day), matching the earlier
                // chapter's date below.
                mangasQueries.insert(4343, "/berserk", null, null, null, "", null, "Berserk", 1, null, true, false, null, null, true, 0, 0, 0, now - 86_400_000, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
                val id = mangasQueries.selectLastInsertedRowId().executeAsOne()
                // Known when the manga was added: not an update.
                chaptersQueries.insert(id, "/berserk/1", "Episode of Old", null, true, false, 0, 1.0, 1, now - 86_400_000, 0, 1)
                // Dated now, after the add date, so this is the only chapter in the feed.
                chaptersQueries.insert(id, "/berserk/2", "The Black Swordsman", null, false, false, 0, 2.0, 0, now, 0, 1)
            }
        }

        // The Manga page is reached through the shared helper once the empty Anime page is left.
        openUpdatesPage("Manga")
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("The Black Swordsman")).fetchSemanticsNodes().isNotEmpty() }
        // Checked only after the newer chapter has appeared, so an empty feed cannot pass this
        // check.
        composeRule.onNodeWithText("Episode of Old").assertDoesNotExist()

        // The title opens the manga's screen, which lists all its chapters.
        composeRule.onNodeWithText("Berserk").performClick()
        // On the manga screen, the chapter left out of the feed is listed.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Episode of Old")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun refreshOnTheEmptyMangaPageFetchesNewChaptersOfLibraryManga() {
        // Runs the manga update work synchronously, as in the anime refresh test.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            composeRule.activity,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
        // Installs the manga source that the later wait for "Fresh chapter" depends on.
        installFreshChapterMangaSource()
        runBlocking {
            Injekt.get<MangaDatabaseHandler>().await {
                // The library manga starts with no chapters, so the Manga page is empty and shows
                // Refresh.
                mangasQueries.insert(4444, "/vagabond", null, null, null, "", null, "Vagabond", 1, null, true, false, null, null, true, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
            }
        }

        openUpdatesPage("Manga")
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Refresh")).fetchSemanticsNodes().isNotEmpty() }
        // The Novel page beside it has its own Refresh, off the screen.
        val refresh = composeRule.onAllNodes(hasText("Refresh"))
        // Exactly one Refresh must be displayed; single() fails if none is, or more than one.
        refresh.fetchSemanticsNodes().indices.map { refresh[it] }.single { it.isDisplayed() }.performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Fresh chapter")).fetchSemanticsNodes().isNotEmpty() }
        // The new chapter's row names its manga, which shows the update ran for this library
        // entry.
        composeRule.onNodeWithText("Vagabond").assertExists()
    }

    @Test
    fun refreshOnTheEmptyNovelPageFetchesNewChaptersOfLibraryNovels() {
        // Runs the novel update work synchronously.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            composeRule.activity,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
        // Every novel source answers with one chapter at the novel's url plus "/1", so the update
        // has exactly one new chapter to add.
        Injekt.addSingleton<NovelSourceManager>(
            TestNovelSourceManager { id ->
                object : NovelSource {
                    override val id = id
                    override val name = "Stand-in novels"
                    override suspend fun getChapterList(novel: SNovel) =
                        listOf(SNovelChapter.create().apply { url = "${novel.url}/1"; name = "Fresh novel chapter"; chapter_number = 1f })
                    // Chapter text is not read in this test.
                    override suspend fun getChapterText(chapter: SNovelChapter) = ""
                }
            },
        )
        runBlocking {
            // dateAdded of 5 puts the add date before the chapter the refresh will fetch.
            Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 1, url = "/mushoku", title = "Mushoku Tensei", favorite = true, dateAdded = 5),
            )
        }

        openUpdatesPage("Novel")
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Refresh")).fetchSemanticsNodes().isNotEmpty() }
        // Both pages can compose a Refresh, so the one on screen is chosen.
        val refresh = composeRule.onAllNodes(hasText("Refresh"))
        refresh.fetchSemanticsNodes().indices.map { refresh[it] }.single { it.isDisplayed() }.performClick()
        // The fetched chapter's name in the feed shows that the refresh reached the novel.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Fresh novel chapter")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Mushoku Tensei").assertExists()
    }

    @Test
    fun openingTheFeedClearsTheUpdateBadges() {
        // All three badge counters live in the library preference store.
        val store = Injekt.get<LibraryPreferences>().preferenceStore
        val counts = listOf("library_unseen_updates_count", "library_unread_updates_count", "library_unread_novel_updates_count")
            .map { store.getInt(it, 0).apply { set(3) } }
        composeRule.onNode(hasText("Recent updates") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        // Opening the feed must clear all three counters.
        composeRule.waitUntil(30_000) { counts.all { it.get() == 0 } }
    }
}
