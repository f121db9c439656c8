/*
 * Robolectric tests of the home shell's Library tab across its Anime, Manga and Novel sections,
 * each launching MainActivity through the Compose rule. Each test seeds data in one of three ways:
 * through Injekt-provided repositories and interactors, through the database handlers' generated
 * queries, or with raw SQL on the database files (novels.db, animes.db, tachiyomi.db) opened by
 * path. Tests that need network content register a local catalogue site's source as Injekt
 * singletons and stop the site in finally. Tests touching shared download or cache state clean it
 * up in finally. Checks read on-screen text and bounds, the repositories, the download managers
 * and files on disk, mostly by polling for up to 30 seconds.
 */
package eu.kanade.tachiyomi.ui.library

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import java.io.File
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueManager
import eu.kanade.tachiyomi.data.download.anime.AnimeDownloadManager
import eu.kanade.tachiyomi.data.download.manga.MangaDownloadManager
import eu.kanade.tachiyomi.extension.manga.MangaExtensionManager
import eu.kanade.tachiyomi.source.manga.AndroidMangaSourceManager
import stubs.StubSiteMangaSource
import tachiyomi.domain.source.manga.service.MangaSourceManager
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import eu.kanade.tachiyomi.source.anime.AndroidAnimeSourceManager
import stubs.StubSiteAnimeSource
import kotlinx.coroutines.flow.MutableStateFlow
import stubs.CatalogueSiteStub
import stubs.StubCatalogueAnimeSource
import stubs.StubCatalogueMangaSource
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.api.addSingleton
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadManager
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheEntry
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheStore
import com.tadami.aurora.installFreshChapterMangaSource
import com.tadami.aurora.FreshTabsRule
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryTab
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import eu.kanade.tachiyomi.source.model.UpdateStrategy
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import tachiyomi.domain.series.manga.interactor.CreateMangaSeries
import tachiyomi.domain.series.manga.repository.MangaSeriesRepository
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import tachiyomi.domain.category.novel.interactor.GetNovelCategories
import tachiyomi.domain.category.novel.interactor.SetNovelCategories
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.library.model.LibraryDisplayMode
import tachiyomi.domain.library.service.LibraryPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The Library tab of the home shell over the novels the app stored. */
@RunWith(RobolectricTestRunner::class)
class LibraryTabTest {

    /**
     * Order 0 makes this the outer rule, applied before the activity rule launches MainActivity.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Each stored novel is a favourite in source 1 with url "/<title>" and an optional
     * description.
     */
    private fun storeNovel(title: String, description: String? = null): Long = runBlocking {
        val id = Injekt.get<NovelRepository>()
            .insertNovel(Novel.create().copy(source = 1, url = "/$title", title = title, description = description, favorite = true))!!
        // Every novel gets one unread chapter, "Chapter 1", so unread, mark-read and download
        // tests have exactly one chapter to act on.
        Injekt.get<NovelDatabaseHandler>().await {
            novel_chaptersQueries.insert(id, "/$title/1", "Chapter 1", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
        }
        // Returns the novel's id for the later repository checks.
        id
    }

    /**
     * Matches the Library item only under the home nav tag, in the unmerged tree, then waits for
     * the switch to settle.
     */
    private fun openLibrary() {
        composeRule.onNode(hasText("Library") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.waitForIdle()
    }

    /**
     * The import-epub text only appears in the Novel section, so waiting for it confirms the
     * section is showing.
     */
    private fun openNovelSection() {
        openLibrary()
        composeRule.onNodeWithText("Novel").performClick()
        waitForText("Novel library import epub")
    }

    /**
     * Polls until at least one node holds the text; waitUntil throws after 30 seconds without a
     * match.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun browseCategoriesWithCountsSearchAndOpenANovel() {
        // Lord gets a description, which only its own page shows, so the page opening can be
        // checked.
        val lord = storeNovel("Lord of Mysteries", "Klein wakes up")
        storeNovel("Solo Leveling")
        // A user category, as the categories screen stores it.
        val path = composeRule.activity.getDatabasePath("novels.db").path
        // Writes the category row straight into novels.db, outside the repositories.
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("INSERT INTO novel_categories(name, sort, flags) VALUES ('Reading', 1, 0)")
        }
        // Puts Lord in category 1, the Reading row just inserted; Solo Leveling stays in Default.
        runBlocking { Injekt.get<SetNovelCategories>().await(lord, listOf(1)) }

        openNovelSection()
        // Tab labels carry counts: Reading (1) holds Lord and Default (1) holds Solo Leveling.
        waitForText("Reading (1)")
        composeRule.onNodeWithText("Default (1)").assertExists()
        composeRule.onNodeWithText("Solo Leveling").assertExists()

        // The search keeps only matching entries.
        composeRule.onNodeWithTag(AnimeLibraryTab.SEARCH_TAG).performTextInput("lord")
        // Solo Leveling vanishing shows the search filters the entries.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Solo Leveling")).fetchSemanticsNodes().isEmpty() }
        composeRule.onNodeWithText("Reading (1)").performClick()
        waitForText("Lord of Mysteries")

        composeRule.onNodeWithText("Lord of Mysteries").performClick()
        // The description appears on the novel's page, so it proves the page opened.
        waitForText("Klein wakes up")
    }

    @Test
    fun selectionMarksReadAndRemovesFromTheLibrary() {
        val id = storeNovel("Shadow Slave")
        openNovelSection()
        waitForText("Shadow Slave")

        // A long press starts a selection and brings up the selection bar.
        composeRule.onNodeWithText("Shadow Slave").performTouchInput { longClick() }
        composeRule.onNodeWithTag(AnimeLibraryTab.SELECTION_BAR_TAG).assertExists()
        // The action is scrolled into view, as performClick needs it on screen.
        composeRule.onNodeWithText("Mark as read").performScrollTo().performClick()
        composeRule.waitForIdle()
        // Polls the repository until each chapter of the novel is read.
        composeRule.waitUntil(30_000) {
            runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(id).all { it.read } }
        }
        // Marking read also ends the selection.
        composeRule.onNodeWithTag(AnimeLibraryTab.SELECTION_BAR_TAG).assertDoesNotExist()

        composeRule.onNodeWithText("Shadow Slave").performTouchInput { longClick() }
        composeRule.onNodeWithText("Remove").performScrollTo().performClick()
        composeRule.waitForIdle()
        // Remove asks for confirmation; Ok applies it.
        composeRule.onNodeWithText("Ok").performClick()
        composeRule.waitUntil(30_000) {
            // Removal clears the favourite flag; the novel row itself still exists for
            // getNovelById to return.
            !runBlocking { Injekt.get<NovelRepository>().getNovelById(id).favorite }
        }
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Shadow Slave")).fetchSemanticsNodes().isEmpty() }
        // With the only favourite removed, the library query returns nothing.
        assertTrue(runBlocking { Injekt.get<NovelRepository>().getLibraryNovel().isEmpty() })
    }

    @Test
    fun moveToCategoryPutsTheSelectionInTheCheckedCategory() {
        val id = storeNovel("Omniscient Reader")
        runBlocking {
            // This category goes in through the handler's insertCategory query rather than raw
            // SQL.
            Injekt.get<NovelDatabaseHandler>().await { novel_categoriesQueries.insertCategory("Reading", 1, 0, false) }
        }
        openNovelSection()
        waitForText("Omniscient Reader")

        composeRule.onNodeWithText("Omniscient Reader").performTouchInput { longClick() }
        composeRule.onNodeWithText("Move category").performScrollTo().performClick()
        // Dialog rows are searched in the unmerged tree, where the category's own text node can be
        // reached.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Reading"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Reading", useUnmergedTree = true).performClick()
        // onNode fails if several nodes match, so this asserts that the dialog's single toggle,
        // Reading's, is on before confirming.
        composeRule.onNode(isToggleable(), useUnmergedTree = true).assertIsOn()
        composeRule.onNodeWithText("Ok").performClick()
        // The default category, now empty, leaves the library; the novel shows under its new one.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Default (1)")).fetchSemanticsNodes().isEmpty() }
        // The novel now belongs to Reading only, so the move dropped the default category.
        assertEquals(listOf("Reading"), runBlocking { Injekt.get<GetNovelCategories>().repository.getCategoriesByNovelId(id) }.map { it.name })
        composeRule.onNodeWithText("Omniscient Reader").assertExists()
    }

    @Test
    fun aCategoryAddedWhileTheLibraryIsOpenGetsItsTab() {
        storeNovel("Reverend Insanity")
        openNovelSection()
        waitForText("Reverend Insanity")

        // Inserted while the library is showing, with no navigation afterwards.
        runBlocking { Injekt.get<GetNovelCategories>().repository.insertCategory("Later") }
        // The new tab appears on its own with a zero count, while Default keeps its novel.
        waitForText("Later (0)")
        composeRule.onNodeWithText("Default (1)").assertExists()
    }

    @Test
    fun animeSectionListsTheFavouriteAnimeWithUnseenCounts() {
        val path = composeRule.activity.getDatabasePath("animes.db")
        runBlocking {
            // Only the favourite anime belongs in the library.
            val id = Injekt.get<AnimeRepository>().insertAnime(Anime.create().copy(source = 1, url = "/frieren", title = "Frieren", favorite = true))!!
            // Not marked favourite, so it must stay out of the library.
            Injekt.get<AnimeRepository>().insertAnime(Anime.create().copy(source = 1, url = "/other", title = "Not in library"))
            SQLiteDatabase.openDatabase(path.path, null, SQLiteDatabase.OPEN_READWRITE).use {
                // Adds one unseen episode to Frieren by raw SQL on animes.db.
                it.execSQL("INSERT INTO episodes(anime_id, url, name, seen, bookmark, last_second_seen, total_seconds, episode_number, source_order, date_fetch, date_upload) VALUES ($id, '/e1', 'E1', 0, 0, 0, 0, 1, 0, 0, 0)")
            }
        }
        openLibrary()
        waitForText("Frieren")
        composeRule.onNodeWithText("Not in library").assertDoesNotExist()
        // A node with the text "1" shows Frieren's one unseen episode.
        composeRule.onNodeWithText("1").assertExists()
    }

    @Test
    fun theAnimeSearchMatchesAGenre() {
        runBlocking {
            // Frieren's genre is Fantasy; Monster has no genre.
            Injekt.get<AnimeRepository>().insertAnime(Anime.create().copy(source = 1, url = "/frieren", title = "Frieren", genre = listOf("Fantasy"), favorite = true))
            Injekt.get<AnimeRepository>().insertAnime(Anime.create().copy(source = 1, url = "/monster", title = "Monster", favorite = true))
        }
        openLibrary()
        waitForText("Monster")
        // The lower-case query matches Frieren by genre, as neither title contains it.
        composeRule.onNodeWithTag(AnimeLibraryTab.SEARCH_TAG).performTextInput("fantasy")
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Monster")).fetchSemanticsNodes().isEmpty() }
        composeRule.onNodeWithText("Frieren").assertExists()
    }

    @Test
    fun mangaSectionListsTheMangaLibraryByCategoryAndOpensAManga() {
        runBlocking {
            Injekt.get<MangaDatabaseHandler>().await {
                // Two favourite manga in source 1. Berserk's row carries the text that its page
                // later shows.
                mangasQueries.insert(1, "/vagabond", null, "Inoue", null, "", null, "Vagabond", 0, null, true, false, null, null, true, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
                mangasQueries.insert(1, "/berserk", null, "Miura", "The black swordsman", "", null, "Berserk", 0, null, true, false, null, null, true, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
            }
        }
        val path = composeRule.activity.getDatabasePath("tachiyomi.db").path
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use {
            // Category 7 and Berserk's link go straight into tachiyomi.db. Vagabond has no
            // category, so it stays in Default.
            it.execSQL("INSERT INTO categories(_id, name, sort, flags) VALUES (7, 'Seinen', 1, 0)")
            it.execSQL("INSERT INTO mangas_categories(manga_id, category_id) SELECT _id, 7 FROM mangas WHERE title = 'Berserk'")
        }
        openLibrary()
        composeRule.onNodeWithText("Manga").performClick()
        waitForText("Seinen (1)")
        composeRule.onNodeWithText("Default (1)").assertExists()
        // Switches to the Seinen tab, whose only entry is Berserk.
        composeRule.onNodeWithText("Seinen (1)").performClick()
        composeRule.waitForIdle()
        // The random entry of a category that holds only Berserk is Berserk.
        composeRule.onNodeWithText("Open random manga").performClick()
        // Berserk's text on the opened page proves the random pick came from the shown category.
        waitForText("The black swordsman")
    }

    @Test
    fun mangaMoveCategoryPutsTheSelectionInTheCheckedCategory() {
        runBlocking {
            Injekt.get<MangaDatabaseHandler>().await {
                mangasQueries.insert(1, "/monster", null, "Urasawa", null, "", null, "Monster", 0, null, true, false, null, null, true, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
            }
        }
        val path = composeRule.activity.getDatabasePath("tachiyomi.db").path
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use {
            // Category 9 goes in by raw SQL; Monster starts in Default.
            it.execSQL("INSERT INTO categories(_id, name, sort, flags) VALUES (9, 'Thriller', 1, 0)")
        }
        openLibrary()
        // Clicks the Manga chip on each poll until Monster shows, whichever section the library
        // opens on.
        composeRule.waitUntil(30_000) {
            composeRule.onAllNodes(hasText("Monster")).fetchSemanticsNodes().isNotEmpty().also { shown ->
                if (!shown) composeRule.onNodeWithText("Manga").performClick()
            }
        }

        composeRule.onNodeWithText("Monster").performTouchInput { longClick() }
        composeRule.onNodeWithText("Move category").performScrollTo().performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Thriller"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Thriller", useUnmergedTree = true).performClick()
        // Only one toggle may match, and it must be on after the click.
        composeRule.onNode(isToggleable(), useUnmergedTree = true).assertIsOn()
        composeRule.onNodeWithText("Ok").performClick()
        // The default category, now empty, leaves the manga library; Monster shows under Thriller.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Default (1)")).fetchSemanticsNodes().isEmpty() }
        // The handler's insert returned no id, so Monster's id is read straight from tachiyomi.db.
        val id = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use {
            it.rawQuery("SELECT _id FROM mangas WHERE title = 'Monster'", null).use { c -> c.moveToFirst(); c.getLong(0) }
        }
        // Monster now belongs to Thriller only.
        assertEquals(listOf("Thriller"), runBlocking { Injekt.get<MangaCategoryRepository>().getCategoriesByMangaId(id) }.map { it.name })
        composeRule.onNodeWithText("Monster").assertExists()
    }

    @Test
    fun animeMoveCategoryPutsTheSelectionInTheCheckedCategory() {
        val id = runBlocking {
            Injekt.get<AnimeRepository>().insertAnime(Anime.create().copy(source = 1, url = "/mushishi", title = "Mushishi", favorite = true))!!
        }
        // Category 4 goes into animes.db's own categories table.
        SQLiteDatabase.openDatabase(composeRule.activity.getDatabasePath("animes.db").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("INSERT INTO categories(_id, name, sort, flags) VALUES (4, 'Calm', 1, 0)")
        }
        openLibrary()
        waitForText("Mushishi")

        composeRule.onNodeWithText("Mushishi").performTouchInput { longClick() }
        composeRule.onNodeWithText("Move category").performScrollTo().performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Calm"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Calm", useUnmergedTree = true).performClick()
        // Unlike the manga and novel tests, the toggle state is not checked before Ok.
        composeRule.onNodeWithText("Ok").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Default (1)")).fetchSemanticsNodes().isEmpty() }
        // Mushishi now belongs to Calm only.
        assertEquals(listOf("Calm"), runBlocking { Injekt.get<AnimeCategoryRepository>().getCategoriesByAnimeId(id) }.map { it.name })
        composeRule.onNodeWithText("Mushishi").assertExists()
    }

    @Test
    fun aLongPressWithASelectionSelectsTheRangeAndRandomOpensANovel() {
        // Four novels whose descriptions all start with "The story of Arc", which the last wait
        // relies on.
        listOf("Arc A", "Arc B", "Arc C", "Arc D").forEach { storeNovel(it, "The story of $it") }
        // The list layout puts the rows in one column, in title order, so Arc B lies between A and
        // C.
        Injekt.get<LibraryPreferences>().displayMode().set(LibraryDisplayMode.List)
        openNovelSection()
        waitForText("Arc D")

        // Arc A, then a long press on Arc C: Arc B between them joins; Arc D stays out.
        composeRule.onNodeWithText("Arc A").performTouchInput { longClick() }
        composeRule.onNodeWithText("Arc C").performTouchInput { longClick() }
        // The selection bar's count reads 3: Arc A, Arc B and Arc C.
        composeRule.onNode(hasText("3") and hasAnyAncestor(hasTestTag(AnimeLibraryTab.SELECTION_BAR_TAG))).assertExists()
        // With a selection active, a plain click adds Arc D, making four.
        composeRule.onNodeWithText("Arc D").performClick()
        composeRule.onNode(hasText("4") and hasAnyAncestor(hasTestTag(AnimeLibraryTab.SELECTION_BAR_TAG))).assertExists()
        composeRule.onNodeWithText("4").performClick()

        // Open random picks one of the library's novels and opens its page.
        composeRule.onNodeWithText("Open random manga").performClick()
        // A substring match on the shared description prefix passes whichever of the four novels
        // the random pick opens.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("The story of Arc", substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theDownloadedFilterAndResetThenRemoveDeletesOnlyTheDownloads() {
        // Kept has no downloaded chapter and Saved has one, so the downloaded filter tells them
        // apart.
        storeNovel("Kept")
        val saved = storeNovel("Saved")
        // A downloaded chapter of Saved, where the novel downloads are kept.
        val dir = File(Injekt.get<Application>().filesDir, "downloads/novels/1/$saved").apply { mkdirs() }
        // A single chapter file is enough for Saved to count as downloaded.
        File(dir, "1.html").writeText("<p>Chapter text</p>")
        openNovelSection()
        waitForText("Kept")

        composeRule.onNodeWithText("Filter").performScrollTo().performClick()
        // Index 0 of the toggleable nodes inside the filter dialog is the one switched on.
        composeRule.onAllNodes(isToggleable() and hasAnyAncestor(isDialog()))[0].performClick()
        composeRule.onNodeWithText("Close").performClick()
        // Kept, without downloads, drops out while Saved stays.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Kept")).fetchSemanticsNodes().isEmpty() }
        composeRule.onNodeWithText("Saved").assertExists()
        composeRule.onNodeWithText("Filter").performScrollTo().performClick()
        // Reset clears the filter, so Kept shows again.
        composeRule.onNodeWithText("Reset").performClick()
        composeRule.onNodeWithText("Close").performClick()
        waitForText("Kept")

        // Only the downloads go: Saved stays in the library.
        composeRule.onNodeWithText("Saved").performTouchInput { longClick() }
        composeRule.onNodeWithText("Remove").performScrollTo().performClick()
        composeRule.onNodeWithText("Remove from library").performClick()
        composeRule.onNodeWithText("Delete downloaded").performClick()
        // After these choices, confirming removes the download directory while the novel stays a
        // favourite, as checked below.
        composeRule.onNodeWithText("Ok").performClick()
        // Polls until Saved's download directory is gone.
        composeRule.waitUntil(30_000) { !dir.exists() }
        // Saved is still in the library.
        assertTrue(runBlocking { Injekt.get<NovelRepository>().getNovelById(saved).favorite })
    }

    @Test
    fun theSelectionsDownloadMenuQueuesTheNextUnreadChapter() {
        val id = storeNovel("Overgeared")
        // single() fails unless the novel has exactly its one chapter; that chapter's id
        // identifies the queued task.
        val chapterId = runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(id).single().id }
        openNovelSection()
        waitForText("Overgeared")
        // The task is cancelled in finally, so the queue manager's shared state does not carry it
        // into other tests.
        try {
            composeRule.onNodeWithText("Overgeared").performTouchInput { longClick() }
            composeRule.onNodeWithText("Download").performScrollTo().performClick()
            // Queues the next unread chapter, the only one here.
            composeRule.onNodeWithText("Novel download next 1").performClick()
            waitForText("Novel download queue started count")
            // The queue's state must hold a task for this novel and chapter.
            assertTrue(NovelDownloadQueueManager.state.value.tasks.any { it.novelId == id && it.chapterId == chapterId })
        } finally {
            NovelDownloadQueueManager.cancelTask(id, chapterId)
        }
    }

    @Test
    fun theDownloadMenuPicksChaptersOfTheOneSelectedNovel() {
        val id = storeNovel("Lord of Mysteries")
        val chapterId = runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(id).single().id }
        openNovelSection()
        waitForText("Lord of Mysteries")
        try {
            composeRule.onNodeWithText("Lord of Mysteries").performTouchInput { longClick() }
            composeRule.onNodeWithText("Download").performScrollTo().performClick()
            // The chapter picker applies to the one selected novel.
            composeRule.onNodeWithText("Novel download select chapters title").performClick()
            // The picker opens once the chapters to pick are read.
            waitForText("Chapter 1")
            composeRule.onNodeWithText("Chapter 1").performClick()
            // The dialog's own Download button, matched inside the dialog so the selection bar's
            // Download is not picked.
            composeRule.onNode(hasText("Download") and hasAnyAncestor(isDialog())).performClick()
            waitForText("Novel download queue started count")
            assertTrue(NovelDownloadQueueManager.state.value.tasks.any { it.novelId == id && it.chapterId == chapterId })
        } finally {
            NovelDownloadQueueManager.cancelTask(id, chapterId)
        }
    }

    @Test
    fun aTranslatedDownloadSavesOnlyTheChaptersWithAStoredTranslation() {
        val id = storeNovel("Shadow Slave")
        runBlocking {
            Injekt.get<NovelDatabaseHandler>().await {
                // A second chapter, number 2, so one chapter will have a stored translation and
                // the other will not.
                novel_chaptersQueries.insert(id, "/Shadow Slave/2", "Chapter 2", null, false, false, 0, 2.0, 1, 0, 0, null, 1)
            }
        }
        // Sorted by chapter number, so index 0 is Chapter 1 and index 1 is Chapter 2.
        val chapters = runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(id) }.sortedBy { it.chapterNumber }
        // A cached translation only for Chapter 2, keyed by its id, whose text is "Zweites
        // Kapitel.".
        NovelReaderTranslationDiskCacheStore.put(
            NovelReaderTranslationDiskCacheEntry(chapters[1].id, mapOf(0 to "Zweites Kapitel."), "openrouter", "stub", "en", "German", "", "", 1L),
        )
        // A manager used only to find where translated chapter files are written.
        val manager = NovelTranslatedDownloadManager()
        val novel = runBlocking { Injekt.get<NovelRepository>().getNovelById(id) }
        openNovelSection()
        waitForText("Shadow Slave")
        try {
            composeRule.onNodeWithText("Shadow Slave").performTouchInput { longClick() }
            composeRule.onNodeWithText("Novel translated download title").performScrollTo().performClick()
            // With the +5 option, the asserts below expect only Chapter 2, the one with a cached
            // translation, to get a file.
            composeRule.onNodeWithText("+5").performClick()
            waitForText("Novel download queue started count")
            // The text after the file's first blank line must be the cached translation.
            assertEquals("Zweites Kapitel.", manager.getTranslatedChapterFile(novel, chapters[1], NovelTranslatedDownloadFormat.TXT).readText().substringAfter("\n\n"))
            // Chapter 1 has no cached translation and gets no file.
            assertTrue(!manager.getTranslatedChapterFile(novel, chapters[0], NovelTranslatedDownloadFormat.TXT).exists())
        } finally {
            // Removes the cache entry in finally, keeping the store free of it for other tests.
            NovelReaderTranslationDiskCacheStore.remove(chapters[1].id)
        }
    }

    @Test
    fun theAnimeSelectionsDownloadMenuQueuesTheNextUnseenEpisode() {
        // A local catalogue site serving Frieren with episodes E1 to E3; stopped in finally.
        val site = CatalogueSiteStub().apply {
            entries += CatalogueSiteStub.Entry("anime", "frieren", "Frieren", "Yamada", "After the journey.", "Fantasy", 2, listOf("E1", "E2", "E3"))
        }.start()
        // An extension manager whose installed sources are only the site's anime source.
        val extensions = object : AnimeExtensionManager(composeRule.activity) {
            override val installedSourcesFlow = MutableStateFlow(listOf(StubSiteAnimeSource(site.baseUrl)))
        }
        Injekt.addSingleton<AnimeExtensionManager>(extensions)
        // The source manager is built on that extension manager and registered as a singleton, so
        // the download fetches from the local site.
        Injekt.addSingleton<AnimeSourceManager>(AndroidAnimeSourceManager(composeRule.activity, extensions))
        val anime = runBlocking {
            val repository = Injekt.get<AnimeRepository>()
            // Source 9001 with the url under /anime/frieren, which the site's source serves for
            // the download.
            val id = repository.insertAnime(Anime.create().copy(source = 9001, url = "/anime/frieren", title = "Frieren", favorite = true))!!
            // Newest first, as the source lists them; the first episode is seen.
            SQLiteDatabase.openDatabase(composeRule.activity.getDatabasePath("animes.db").path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
                (1..3).forEach { n ->
                    db.execSQL(
                        "INSERT INTO episodes(anime_id, url, name, seen, bookmark, last_second_seen, total_seconds, episode_number, source_order, date_fetch, date_upload) " +
                            "VALUES ($id, '/anime/frieren/items/$n', 'E$n', ${if (n == 1) 1 else 0}, 0, 0, 0, $n, ${3 - n}, 0, 0)",
                    )
                }
            }
            // The anime is read back for its title and source, which the download lookups need.
            repository.getAnimeById(id)
        }
        val downloads = Injekt.get<AnimeDownloadManager>()
        try {
            openLibrary()
            waitForText("Frieren")
            composeRule.onNodeWithText("Frieren").performTouchInput { longClick() }
            composeRule.onNodeWithText("Download").performScrollTo().performClick()
            // Downloads one episode: the next unseen one, E2, since E1 is seen.
            composeRule.onNodeWithText("1 Download amount").performClick()
            // Polls until E2's video is found by name, title and source.
            composeRule.waitUntil(30_000) { downloads.getDownloadedVideo("E2", null, anime.title, anime.source) != null }
            // E3 was never queued.
            assertTrue(downloads.queueState.value.none { it.episode.name == "E3" })
            assertEquals(null, downloads.getDownloadedVideo("E3", null, anime.title, anime.source))
            // The seen E1 was not downloaded either.
            assertEquals(null, downloads.getDownloadedVideo("E1", null, anime.title, anime.source))
        } finally {
            site.stop()
        }
    }

    @Test
    fun theMangaSelectionsDownloadMenuQueuesTheNextUnreadChapter() {
        val site = CatalogueSiteStub().apply {
            entries += CatalogueSiteStub.Entry("manga", "vagabond", "Vagabond", "Inoue", "A swordsman.", "Seinen", 1, listOf("V 1", "V 2", "V 3"))
        }.start()
        val extensions = object : MangaExtensionManager(composeRule.activity) {
            override val installedSourcesFlow = MutableStateFlow(listOf(StubSiteMangaSource(site.baseUrl)))
        }
        Injekt.addSingleton<MangaExtensionManager>(extensions)
        // The source manager wraps the site's manga source, so downloads fetch from the local
        // site.
        Injekt.addSingleton<MangaSourceManager>(AndroidMangaSourceManager(extensions))
        // Newest first, as the source lists them; the first chapter is read.
        runBlocking {
            Injekt.get<MangaDatabaseHandler>().await(inTransaction = true) {
                // Source 8001, the same id downloaded() checks against.
                mangasQueries.insert(8001, "/manga/vagabond", null, "Inoue", null, "", null, "Vagabond", 0, null, true, false, null, null, true, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
                val mangaId = mangasQueries.selectLastInsertedRowId().executeAsOne()
                (1..3).forEach { n ->
                    chaptersQueries.insert(mangaId, "/manga/vagabond/items/$n", "V $n", null, n == 1, false, 0, n.toDouble(), (3 - n).toLong(), 0, 0, 1)
                }
            }
        }
        val downloads = Injekt.get<MangaDownloadManager>()
        // Looks a chapter up by name under Vagabond in source 8001.
        fun downloaded(name: String) = downloads.isChapterDownloaded(name, null, "Vagabond", 8001)
        try {
            openLibrary()
            composeRule.onNodeWithText("Manga").performClick()
            waitForText("Vagabond")
            composeRule.onNodeWithText("Vagabond").performTouchInput { longClick() }
            composeRule.onNodeWithText("Download").performScrollTo().performClick()
            composeRule.onNodeWithText("1 Download amount").performClick()
            // Waits until V 2 is downloaded and the queue is empty, so no later download can still
            // appear.
            composeRule.waitUntil(30_000) { downloaded("V 2") && downloads.queueState.value.isEmpty() }
            // Neither the read V 1 nor the later V 3 was downloaded.
            assertTrue(!downloaded("V 3") && !downloaded("V 1"))
        } finally {
            site.stop()
        }
    }

    @Test
    fun aLongPressRangeOfAnimePinnedLeadsTheCategory() {
        val repository = Injekt.get<AnimeRepository>()
        val titles = listOf("Aria", "Baccano", "Claymore", "Durarara")
        // Four favourite anime in source 1, none pinned.
        runBlocking { titles.forEach { repository.insertAnime(Anime.create().copy(source = 1, url = "/$it", title = it, favorite = true)) } }
        // A list keeps the four rows on screen.
        Injekt.get<LibraryPreferences>().animeDisplayMode().set(LibraryDisplayMode.List)
        // The titles in the order shown: by row, then by column.
        fun shown() = titles.sortedWith(
            compareBy({ composeRule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }, { composeRule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.left }),
        )
        // Opening the library lands on the Anime section.
        openLibrary()
        waitForText("Durarara")
        // Before pinning, the titles show in title order.
        assertEquals(titles, shown())

        // With Baccano selected, a long press on Durarara selects up to it.
        composeRule.onNodeWithText("Baccano").performTouchInput { longClick() }
        composeRule.onNodeWithText("Durarara").performTouchInput { longClick() }
        // The selection bar's count reads 3: Baccano, Claymore and Durarara.
        composeRule.onNode(hasText("3") and hasAnyAncestor(hasTestTag(AnimeLibraryTab.SELECTION_BAR_TAG))).assertExists()
        composeRule.onNodeWithText("Pin").performScrollTo().performClick()
        // Pinned entries lead in their own order, with the unpinned Aria last.
        composeRule.waitUntil(30_000) { shown() == listOf("Baccano", "Claymore", "Durarara", "Aria") }
        // The repository marks exactly the three selected anime as pinned.
        assertEquals(listOf("Baccano", "Claymore", "Durarara"), runBlocking { repository.getLibraryAnimeAsFlow().first() }.filter { it.pinned }.map { it.anime.title }.sorted())
    }

    @Test
    fun aSelectedMangaSeriesPinnedLeadsTheCategory() {
        // Inserts Akira and Berserk in one transaction and keeps only the last id, Berserk's.
        val berserk = runBlocking {
            Injekt.get<MangaDatabaseHandler>().await(inTransaction = true) {
                listOf("Akira", "Berserk").map { title ->
                    mangasQueries.insert(1, "/$title", null, null, null, "", null, title, 0, null, true, false, null, null, true, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
                    mangasQueries.selectLastInsertedRowId().executeAsOne()
                }.last()
            }
        }
        // A series named Zeta holding Berserk; Akira stays on its own.
        val seriesId = runBlocking { Injekt.get<CreateMangaSeries>().await("Zeta", listOf(berserk)) }
        openLibrary()
        composeRule.onNodeWithText("Manga").performClick()
        waitForText("Zeta")
        // True when Zeta comes before Akira in reading order: on a higher row, or on the same row
        // further left.
        fun leads() = listOf("Zeta", "Akira").map { composeRule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot }.let { (zeta, akira) ->
            zeta.top < akira.top || zeta.top == akira.top && zeta.left < akira.left
        }
        // Unpinned, Zeta does not lead Akira.
        assertTrue(!leads())

        // Pinning the selected series tile pins the series itself.
        composeRule.onNodeWithText("Zeta").performTouchInput { longClick() }
        composeRule.onNodeWithText("Pin").performScrollTo().performClick()
        composeRule.waitUntil(30_000) { leads() }
        // The stored series itself is pinned.
        assertTrue(runBlocking { Injekt.get<MangaSeriesRepository>().getSeriesById(seriesId).first() }!!.pinned)
    }

    @Test
    fun theAnimeSectionsDisplaySettingSetsOnlyTheAnimeLayout() {
        runBlocking { Injekt.get<AnimeRepository>().insertAnime(Anime.create().copy(source = 1, url = "/aria", title = "Aria", favorite = true)) }
        val preferences = Injekt.get<LibraryPreferences>()
        openLibrary()
        waitForText("Aria")
        // The anime section opens in the grid by default.
        composeRule.onNodeWithTag(AnimeLibraryTab.GRID_TAG).assertExists()

        composeRule.onNodeWithText("Display").performScrollTo().performClick()
        composeRule.onNodeWithText("Display list").performClick()
        composeRule.onNodeWithText("Close").performClick()
        // Polls until the grid tag is gone.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasTestTag(AnimeLibraryTab.GRID_TAG)).fetchSemanticsNodes().isEmpty() }
        // The choice is stored in the anime display mode preference.
        assertEquals(LibraryDisplayMode.List, preferences.animeDisplayMode().get())
        // The manga and novel libraries keep theirs.
        assertEquals(LibraryDisplayMode.default, preferences.displayMode().get())
    }

    @Test
    fun backClearsTheSelectionThenTheSearch() {
        storeNovel("Dune")
        storeNovel("Emma")
        openNovelSection()
        waitForText("Emma")
        // Searching "dun" hides Emma.
        composeRule.onNodeWithTag(AnimeLibraryTab.SEARCH_TAG).performTextInput("dun")
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Emma")).fetchSemanticsNodes().isEmpty() }
        composeRule.onNodeWithText("Dune").performTouchInput { longClick() }
        composeRule.onNodeWithTag(AnimeLibraryTab.SELECTION_BAR_TAG).assertExists()

        // The first back leaves the selection, the search stays; the second clears the search.
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        // The first back press ends the selection.
        composeRule.waitForIdle()
        composeRule.onNodeWithTag(AnimeLibraryTab.SELECTION_BAR_TAG).assertDoesNotExist()
        // Emma stays hidden, so the search survived the first back press.
        composeRule.onNodeWithText("Emma").assertDoesNotExist()
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        // The second back press clears the search and Emma returns.
        waitForText("Emma")
        composeRule.onNodeWithText("Dune").assertExists()
    }

    @Test
    fun aNovelLibrarySearchGoesOnInTheSources() {
        storeNovel("Dune")
        openNovelSection()
        // No novel in the library matches the query.
        composeRule.onNodeWithTag(AnimeLibraryTab.SEARCH_TAG).performTextInput("Moby")
        // The global search action names the query.
        composeRule.onNodeWithText("Search globally for Moby").performClick()
        // The global search over the novel sources: the local one has no such novel.
        waitForText("Local source")
        // The local source finds nothing for the query.
        waitForText("No results found")
    }

    @Test
    fun anAnimeOrMangaLibrarySearchGoesOnInItsSources() {
        // One site serves both an anime and a manga whose titles match "Monster".
        val site = CatalogueSiteStub().apply {
            entries += CatalogueSiteStub.Entry("anime", "monster", "Monster", "Urasawa", "A doctor.", "Thriller", 1, listOf("E1"))
            entries += CatalogueSiteStub.Entry("manga", "musume", "Monster Musume", "Okayado", "A comedy.", "Comedy", 1, listOf("Ch 1"))
        }.start()
        try {
            // Separate extension managers, one per medium, so each section's search sees only its
            // own source.
            val animeExtensions = object : AnimeExtensionManager(composeRule.activity) {
                override val installedSourcesFlow = MutableStateFlow(listOf(StubCatalogueAnimeSource(site.baseUrl)))
            }
            val mangaExtensions = object : MangaExtensionManager(composeRule.activity) {
                override val installedSourcesFlow = MutableStateFlow(listOf(StubCatalogueMangaSource(site.baseUrl)))
            }
            Injekt.addSingleton<AnimeSourceManager>(AndroidAnimeSourceManager(composeRule.activity, animeExtensions))
            Injekt.addSingleton<MangaSourceManager>(AndroidMangaSourceManager(mangaExtensions))
            // A favourite anime so the Anime section has an entry to wait for.
            runBlocking { Injekt.get<AnimeRepository>().insertAnime(Anime.create().copy(source = 1, url = "/frieren", title = "Frieren", favorite = true)) }
            openLibrary()
            waitForText("Frieren")
            composeRule.onNodeWithTag(AnimeLibraryTab.SEARCH_TAG).performTextInput("Monster")
            // Starts the global search from the Anime section.
            composeRule.onNodeWithText("Search globally for Monster").performClick()
            // The anime sources' search: only the anime title, the manga one stays out.
            waitForText("Stub Anime")
            waitForText("Monster")
            // The manga entry stays out of the anime search, though its title also matches.
            composeRule.onNodeWithText("Monster Musume").assertDoesNotExist()

            // Back returns from the global search to the library.
            composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
            composeRule.onNodeWithText("Manga").performClick()
            composeRule.waitForIdle()
            composeRule.onNodeWithTag(AnimeLibraryTab.SEARCH_TAG).performTextInput("Musume")
            composeRule.onNodeWithText("Search globally for Musume").performClick()
            // The manga source's results show, including Monster Musume.
            waitForText("Stub Catalogue")
            waitForText("Monster Musume")
        } finally {
            site.stop()
        }
    }

    @Test
    fun theMangaSectionsUpdateCategoryFetchesChaptersOfTheShownCategoryOnly() {
        // A WorkManager whose synchronous executor runs the update job on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(composeRule.activity, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Installs the manga source that answers the update with a fresh chapter.
        installFreshChapterMangaSource()
        val (vagabond, berserk) = runBlocking {
            Injekt.get<MangaDatabaseHandler>().await(inTransaction = true) {
                // Both manga go in source 4444 with no chapters stored.
                listOf("Vagabond", "Berserk").map { title ->
                    mangasQueries.insert(4444, "/$title", null, null, null, "", null, title, 1, null, true, false, null, null, true, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
                    mangasQueries.selectLastInsertedRowId().executeAsOne()
                }
            }
        }
        SQLiteDatabase.openDatabase(composeRule.activity.getDatabasePath("tachiyomi.db").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("INSERT INTO categories(_id, name, sort, flags) VALUES (7, 'Seinen', 1, 0)")
            // Only Berserk is in Seinen; Vagabond stays in Default.
            it.execSQL("INSERT INTO mangas_categories(manga_id, category_id) VALUES ($berserk, 7)")
        }
        openLibrary()
        composeRule.onNodeWithText("Manga").performClick()
        waitForText("Seinen (1)")
        composeRule.onNodeWithText("Seinen (1)").performClick()
        composeRule.waitForIdle()

        composeRule.onNodeWithText("Update category").performScrollTo().performClick()
        // The library reports the category update.
        waitForText("Updating category")
        // Reads a manga's chapter names from the repository on each call.
        val chapters = { id: Long -> runBlocking { Injekt.get<ChapterRepository>().getChapterByMangaId(id) }.map { it.name } }
        // Berserk, in the shown category, gains the fresh chapter.
        composeRule.waitUntil(30_000) { chapters(berserk) == listOf("Fresh chapter") }
        // Vagabond, outside the shown category, gets no chapters.
        assertTrue(chapters(vagabond).isEmpty())
    }
}
