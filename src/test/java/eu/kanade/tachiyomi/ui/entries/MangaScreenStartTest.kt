/*
 * Opens a stored manga's title screen in the real main activity under Robolectric and checks its
 * actions end to end: fetching details and chapters, marking, downloading, categories, scanlator
 * branches, tracking, migration, similar titles and translation. Every test first stores a manga
 * straight into the database with storeManga or raw SQL; storeManga also swaps in an extension
 * manager that lists the chosen source as installed. Then openManga goes through Library, then
 * Manga, then the title. A local catalogue stub serves the source's pages, and tests change
 * site.entries between steps to alter what a refresh, a download or a search receives. Results are
 * read back from the repositories, the download directories and the intents the activity starts.
 * Since the screen's model updates through flows on other threads, almost every step polls with a
 * 30-second waitUntil.
 */
package eu.kanade.tachiyomi.ui.entries

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import eu.kanade.presentation.entries.components.EntryScreenTags
import android.database.sqlite.SQLiteDatabase
import android.content.Intent
import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryTab
import stubs.StubCatalogueMangaSource
import org.robolectric.Shadows.shadowOf
import eu.kanade.tachiyomi.data.download.manga.MangaDownloadManager
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import eu.kanade.tachiyomi.extension.manga.MangaExtensionManager
import eu.kanade.tachiyomi.source.model.UpdateStrategy
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.CatalogueSiteStub
import stubs.StubSiteMangaSource
import stubs.TrackerStub
import stubs.SuggestionServicesStub
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.ui.entries.manga.MANGA_SUGGESTIONS_TAG
import eu.kanade.tachiyomi.data.track.TrackerManager
import eu.kanade.tachiyomi.data.track.kitsu.KitsuApi
import tachiyomi.domain.track.manga.interactor.GetMangaTracks
import androidx.compose.ui.test.hasClickAction
import eu.kanade.presentation.entries.manga.components.SCANLATOR_BRANCH_SELECTOR_TAG
import eu.kanade.tachiyomi.source.model.SManga
import android.os.LocaleList
import eu.kanade.presentation.entries.translation.resolveGoogleTranslationTargetLanguage
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.translation.GoogleTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.TRANSLATION_BASE_URL_PROPERTY
import stubs.TranslationStubServer
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/** Library → Manga → a manga: its title screen fetches details and chapters from the source and marks them. */
@RunWith(RobolectricTestRunner::class)
class MangaScreenStartTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The one entry's slug matches the "/manga/vinland" url that storeManga stores; the details it
     * serves ("Vinland Saga", "Yukimura", the description) replace or add to what the stored row
     * holds. A new server starts for each test instance, so tests that change entries affect only
     * themselves.
     */
    private val site = CatalogueSiteStub().apply {
        entries += CatalogueSiteStub.Entry(
            "manga", "vinland", "Vinland Saga", "Yukimura", "A saga of warriors.", "Action, History", 1,
            listOf("Chapter 1", "Chapter 2", "Chapter 3"),
        )
    }.start()

    /**
     * Stops this test's server after each test.
     */
    @After
    fun tearDown() = site.stop()

    /**
     * The extension manager is replaced before the insert, so the manga's source is installed when
     * its screen opens. The insert and selectLastInsertedRowId run in the same await block, so the
     * id read back is the one of this row. The stored title is "Vinland", which is the text
     * openManga looks for in the library.
     */
    private fun storeManga(source: Source = StubSiteMangaSource(site.baseUrl)): Long = runBlocking {
        Injekt.addSingleton<MangaExtensionManager>(
            object : MangaExtensionManager(composeRule.activity) {
                override val installedSourcesFlow = MutableStateFlow(listOf(source))
            },
        )
        Injekt.get<MangaDatabaseHandler>().await {
            mangasQueries.insert(source.id, "/manga/vinland", null, null, null, "", null, "Vinland", 0, null, true, false, null, null, false, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
            mangasQueries.selectLastInsertedRowId().executeAsOne()
        }
    }

    /**
     * Reads the stored chapters again on each call; the asserts below rely on the order returned,
     * with Chapter 3 first for the three-chapter site.
     */
    private fun chapters(id: Long) = runBlocking { Injekt.get<ChapterRepository>().getChapterByMangaId(id) }

    /** The selection reaches the screen through the model's flows: wait for the bar, then press its [label] button. */
    private fun selectionAction(label: String) {
        // The bar appears only after the selection has gone through the model's flows, so pressing
        // earlier would find no button.
        composeRule.waitUntil(30_000) {
            composeRule.onAllNodesWithTag(EntryScreenTags.SELECTION_BAR).fetchSemanticsNodes().isNotEmpty()
        }
        // performScrollTo brings a button that may lie outside the bar's visible part into view
        // before the click.
        composeRule.onNode(hasText(label) and hasAnyAncestor(hasTestTag(EntryScreenTags.SELECTION_BAR))).performScrollTo().performClick()
    }

    /** The category dialog opens once the model has read the categories; ticks the box of [name], the [index]th. */
    private fun checkCategory(name: String, index: Int = 0) {
        waitForText(name)
        // Only the label is waited for; index picks among the dialog's toggleable nodes in screen
        // order. With Seinen inserted with sort 1 and Classics with sort 2, Classics is index 1.
        composeRule.onAllNodes(isToggleable() and hasAnyAncestor(isDialog()))[index].performClick()
    }

    /**
     * Polls for any node with exactly this text, in the merged tree.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun openManga(title: String) {
        // The label is matched in the unmerged tree because its text is merged into the navigation
        // item.
        composeRule.onNode(hasText("Library") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        // The home hub has a Manga page of its own: tap the Library's once the Library shows.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithTag(AnimeLibraryTab.SEARCH_TAG).fetchSemanticsNodes().isNotEmpty() }
        // Tapping "Manga" before the library shows could hit a different "Manga" on the home hub.
        composeRule.onNodeWithText("Manga").performClick()
        waitForText(title)
        composeRule.onNodeWithText(title).performClick()
    }

    @Test
    fun sharesAndOpensTheMangasPageFromItsMenu() {
        // A name of its own: HttpSource keeps chapter lists in a cache shared by every test's source of one id.
        storeManga(StubCatalogueMangaSource(site.baseUrl, "Stub Manga Site"))
        openManga("Vinland")
        waitForText("Chapter 3")
        val page = site.baseUrl + "/manga/vinland"
        // Restricted to the list, so that another "More" on screen is not matched.
        val more = hasText("More") and hasAnyAncestor(hasTestTag(EntryScreenTags.LIST))

        composeRule.onNode(more).performScrollTo().performClick()
        composeRule.onNodeWithText("Share").performClick()
        // nextStartedActivity takes the intent the share started; it must be a chooser that wraps
        // an intent whose text is the manga's full page URL, the site base plus the stored url.
        val chooser = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        assertEquals(page, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))

        composeRule.onNode(more).performScrollTo().performClick()
        composeRule.onNodeWithText("Open in web view").performClick()
        // The web view shows the page URL as text, which is how its opening is detected.
        waitForText(page)
    }

    /** The menu's Global search looks for the title in every manga source and lists what each one found. */
    @Test
    fun globalSearchFromTheMenuListsTheTitlesEverySourceFinds() {
        // The source has a name of its own, and that name is the heading the search results show
        // for it.
        storeManga(StubCatalogueMangaSource(site.baseUrl, "Searched Manga Site"))
        openManga("Vinland")
        waitForText("Chapter 3")
        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(EntryScreenTags.LIST))).performScrollTo().performClick()
        composeRule.onNodeWithText("Global search").performClick()
        // The title screen's list disappears once the app has moved to the search screen, so the
        // waits below read the search results.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithTag(EntryScreenTags.LIST).fetchSemanticsNodes().isEmpty() }
        waitForText("Searched Manga Site")
        waitForText("Vinland Saga")
    }

    @Test
    fun opensFromTheLibraryFetchesAndMarksChapters() {
        val id = storeManga()
        openManga("Vinland")

        // Not initialized: the screen fetches the details and the chapters (newest first).
        waitForText("A saga of warriors.")
        waitForText("Chapter 3")
        composeRule.onNodeWithText("Yukimura").assertExists()
        // Three chapters are stored, and the repository returns them with the newest first.
        assertEquals(listOf("Chapter 3", "Chapter 2", "Chapter 1"), chapters(id).map { it.name })

        // Select chapter 2 and mark the ones before it read.
        composeRule.onNodeWithText("Chapter 2").performTouchInput { longClick() }
        // Selected on Chapter 2, "Mark previous as read" marks only Chapter 1: in the order
        // Chapter 3, 2, 1, the read flags become false, false, true.
        selectionAction("Mark previous as read")
        composeRule.waitUntil(30_000) { chapters(id).single { it.name == "Chapter 1" }.read }
        assertEquals(listOf(false, false, true), chapters(id).map { it.read })
        // The selection ends after the action; waiting for that keeps the bar from hiding the
        // Resume button.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithTag(EntryScreenTags.SELECTION_BAR).fetchSemanticsNodes().isEmpty() }

        // "Resume" (once the read chapter reaches the screen) opens the first unread chapter in reading order in the reader.
        waitForText("Resume")
        composeRule.onNodeWithText("Resume").performScrollTo().performClick()
        // The reader is started asynchronously, so this waits for a queued intent before taking
        // it.
        composeRule.waitUntil(30_000) { shadowOf(composeRule.activity).peekNextStartedActivity() != null }
        val reader = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, reader.component!!.className)
        // With Chapter 1 read, the first unread chapter in reading order is Chapter 2, whose id
        // must be in the "chapter" extra; the default -1 makes a missing extra fail.
        assertEquals(chapters(id).single { it.name == "Chapter 2" }.id, reader.getLongExtra("chapter", -1))

        // A swipe to the end flips read; bookmark chapter 3 through the selection.
        composeRule.onNodeWithText("Chapter 3").performTouchInput { swipeRight() }
        // first() is Chapter 3 in the stored order, so its read flag is what the swipe changed.
        composeRule.waitUntil(30_000) { chapters(id).first().read }
        composeRule.onNodeWithText("Chapter 3").performTouchInput { longClick() }
        selectionAction("Bookmark")
        composeRule.waitUntil(30_000) { chapters(id).first().bookmark }

        // Notes are saved with the manga and shown with its details; then it leaves the library.
        composeRule.onNodeWithText("Notes").performScrollTo().performClick()
        // The dialog's text field is found by its set-text action, because it has no label to
        // match.
        composeRule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("Reread the Vinland arc")
        composeRule.onNode(hasText("Save") and hasAnyAncestor(isDialog())).performClick()
        // The note is checked in the repository first and then on the screen.
        composeRule.waitUntil(30_000) { runBlocking { Injekt.get<MangaRepository>().getMangaById(id).notes } == "Reread the Vinland arc" }
        waitForText("Reread the Vinland arc")
        composeRule.onNodeWithText("In library").performClick()
        composeRule.waitUntil(30_000) { !runBlocking { Injekt.get<MangaRepository>().getMangaById(id).favorite } }
        // Leaving the library changes the button's label, which shows that the screen has taken in
        // the change.
        waitForText("Add to library")
    }

    @Test
    fun aLongChapterListShowsItsFirstFiveUntilShowAllOrASelection() {
        // Seven chapters on this test's server; the list first shows the newest five.
        site.entries[0] = site.entries[0].copy(items = (1..7).map { "Chapter $it" })
        storeManga()
        openManga("Vinland")
        waitForText("Chapter 7")
        val list = composeRule.onNodeWithTag(EntryScreenTags.LIST)

        // Newest first: chapters 7 to 3, then the toggle.
        list.performScrollToNode(hasText("Show all chapters"))
        composeRule.onNodeWithText("Chapter 3").assertExists()
        // Chapter 2 is not composed at all while the list is collapsed, so no node matches it.
        assertTrue(composeRule.onAllNodes(hasText("Chapter 2")).fetchSemanticsNodes().isEmpty())
        composeRule.onNodeWithText("Show all chapters").performClick()
        list.performScrollToNode(hasText("Chapter 1"))
        // With seven rows shown, the toggle is now below Chapter 1 and reads "Show less".
        list.performScrollToNode(hasText("Show less"))
        composeRule.onNodeWithText("Show less").performClick()
        waitForText("Show all chapters")

        // A selection opens the whole list by itself.
        list.performScrollToNode(hasText("Chapter 7"))
        composeRule.onNodeWithText("Chapter 7").performTouchInput { longClick() }
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithTag(EntryScreenTags.SELECTION_BAR).fetchSemanticsNodes().isNotEmpty() }
        // This scroll throws unless the selection has opened the whole list again.
        list.performScrollToNode(hasText("Chapter 1"))
    }

    @Test
    fun aRefreshKeepsReadStateAndDropsChaptersTheSourceNoLongerLists() {
        val id = storeManga()
        openManga("Vinland")
        composeRule.waitUntil(30_000) { chapters(id).size == 3 }
        // Chapter 1 is marked read in the repository before the source changes, so the refresh
        // must keep that state.
        runBlocking {
            val first = chapters(id).single { it.name == "Chapter 1" }
            Injekt.get<ChapterRepository>().updateAll(listOf(tachiyomi.domain.items.chapter.model.ChapterUpdate(first.id, read = true)))
        }
        // The next fetch renames Chapter 1 and no longer lists Chapter 3.
        site.entries[0] = site.entries[0].copy(items = listOf("Chapter 1 (revised)", "Chapter 2"))

        composeRule.onNodeWithText("Refresh").performClick()
        // The sync drops the old chapter and renames the kept one in separate steps: wait for both.
        composeRule.waitUntil(30_000) { chapters(id).map { it.name } == listOf("Chapter 2", "Chapter 1 (revised)") }
        val stored = chapters(id)
        // Chapter 2 stays unread, while the revised chapter keeps Chapter 1's read flag.
        assertEquals(listOf(false, true), stored.map { it.read })
    }

    @Test
    fun aRefreshListsAChapterTheCatalogueSourcePublishedSinceItsFirstList() {
        // Its own name, so that the chapter list this source fetched first is not shared with
        // other tests' sources.
        val id = storeManga(StubCatalogueMangaSource(site.baseUrl, "Stub Refresh Site"))
        openManga("Vinland")
        composeRule.waitUntil(30_000) { chapters(id).size == 3 }
        // Adds a chapter after the first fetch has stored three.
        site.entries[0] = site.entries[0].copy(items = site.entries[0].items + "Chapter 4")

        composeRule.onNodeWithText("Refresh").performClick()
        // Polled in the repository, since the screen need not show the fourth chapter for the
        // stored count to reach four.
        composeRule.waitUntil(30_000) { chapters(id).size == 4 }
    }

    @Test
    fun aMangaWhoseSourceIsNotInstalledSaysSo() {
        runBlocking {
            Injekt.get<MangaDatabaseHandler>().await {
                // Stored under source 4242, which no installed source has, with "Someone" in the
                // row and no storeManga call, so nothing fetches details for it.
                mangasQueries.insert(4242, "/x", null, "Someone", null, "", null, "Orphan", 0, null, true, false, null, null, true, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
            }
        }
        openManga("Orphan")
        // The screen names the missing source by its stored id and still shows the author saved in
        // the row.
        waitForText("Source not installed: 4242")
        composeRule.onNodeWithText("Someone").assertExists()
    }

    /**
     * Resolves through the download manager from the manga's stored title and source; the
     * directory need not exist, so callers check exists().
     */
    private fun chapterDir(id: Long, name: String) = runBlocking {
        val manga = Injekt.get<MangaRepository>().getMangaById(id)
        Injekt.get<MangaDownloadManager>().getChapterDir(name, null, manga.title, manga.source)
    }

    @Test
    fun downloadsSelectedChaptersIntoTheAppsStorageAndDeletesThem() {
        val id = storeManga()
        openManga("Vinland")
        waitForText("Chapter 3")
        // The details land apart from the chapters and grow the header, which would push the rows away.
        waitForText("A saga of warriors.")

        // Below the chapters header: scrolled to first.
        composeRule.onNodeWithTag(EntryScreenTags.LIST).performScrollToNode(hasText("Chapter 1"))
        composeRule.onNodeWithText("Chapter 1").performTouchInput { longClick() }
        // The second long press adds to the selection only once the screen shows the first one.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithTag(EntryScreenTags.SELECTION_BAR).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Chapter 2").performTouchInput { longClick() }
        // The bar's count reaching "2" shows that both chapters are selected before Download is
        // pressed.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("2") and hasAnyAncestor(hasTestTag(EntryScreenTags.SELECTION_BAR))).fetchSemanticsNodes().isNotEmpty() }
        selectionAction("Download")
        composeRule.waitUntil(30_000) { chapterDir(id, "Chapter 1").exists() && chapterDir(id, "Chapter 2").exists() }
        composeRule.waitUntil(30_000) {
            // The row's Downloaded label shows that the screen learned of the finished download,
            // not only that the directory exists.
            composeRule.onAllNodes(hasText("Chapter 2") and hasText("Downloaded")).fetchSemanticsNodes().isNotEmpty()
        }
        val dir = chapterDir(id, "Chapter 1")
        assertTrue(dir.path, dir.path.contains("/files/downloads/mangas/8001/"))
        // Three page files with three-digit names; File.list() has no set order, so the names are
        // sorted before comparing.
        assertEquals(listOf("001.png", "002.png", "003.png"), dir.list()!!.sorted())

        // Deleting the download of chapter 1 leaves chapter 2's.
        composeRule.onNodeWithTag(EntryScreenTags.LIST).performScrollToNode(hasText("Chapter 1"))
        composeRule.onNodeWithText("Chapter 1").performTouchInput { longClick() }
        selectionAction("Delete downloads")
        // Only Chapter 1 is selected, so only its directory must go.
        composeRule.waitUntil(30_000) { !dir.exists() }
        assertTrue(chapterDir(id, "Chapter 2").exists())
    }

    @Test
    fun aChapterWhosePagesFailShowsADownloadError() {
        val id = storeManga()
        openManga("Vinland")
        waitForText("Chapter 3")
        // The site drops chapter 3: its page list answers 404.
        site.entries[0] = site.entries[0].copy(items = listOf("Chapter 1", "Chapter 2"))

        composeRule.onNodeWithText("Chapter 3").performTouchInput { longClick() }
        // The page list for the dropped chapter fails, so the download ends in an error and leaves
        // no directory for Chapter 3.
        selectionAction("Download")
        waitForText("Download error")
        assertTrue(!chapterDir(id, "Chapter 3").exists())
    }

    @Test
    fun editsTheCategoriesAndAsksForThemWhenAddingToTheLibrary() {
        val id = storeManga()
        val path = composeRule.activity.getDatabasePath("tachiyomi.db").path
        // The categories are written with raw SQL on the app's database file before the screen
        // opens, so the category dialog reads them as already there.
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("INSERT INTO categories(_id, name, sort, flags) VALUES (7, 'Seinen', 1, 0), (8, 'Classics', 2, 0)")
        }
        // A lambda, so each call reads the manga's categories again.
        val categories = { runBlocking { Injekt.get<MangaCategoryRepository>().getCategoriesByMangaId(id).map { it.name } } }
        openManga("Vinland")
        waitForText("Edit categories")

        composeRule.onNodeWithText("Edit categories").performScrollTo().performClick()
        checkCategory("Seinen")
        composeRule.onNodeWithText("Ok").performClick()
        // Polled, because the categories are saved after the dialog has closed.
        composeRule.waitUntil(30_000) { categories() == listOf("Seinen") }

        // Out of the library and back in: the dialog comes first, with the manga's categories checked.
        composeRule.onNodeWithText("In library").performClick()
        waitForText("Add to library")
        composeRule.onNodeWithText("Add to library").performClick()
        // The dialog opens with Seinen already ticked, so ticking Classics as well leaves the
        // manga in both.
        checkCategory("Classics", 1)
        composeRule.onNodeWithText("Ok").performClick()
        composeRule.waitUntil(30_000) { runBlocking { Injekt.get<MangaRepository>().getMangaById(id).favorite } }
        // Both categories come back in sort order, Seinen then Classics.
        assertEquals(listOf("Seinen", "Classics"), categories())
    }

    /** Chapters of two scanlators: the menu's Scanlator shows the branch chips, and a branch lists only its chapters. */
    @Test
    fun pickingAScanlatorBranchShowsOnlyItsChapters() {
        site.entries[0] = site.entries[0].copy(items = listOf("Ch 1 Alpha", "Ch 1 Beta", "Ch 2 Alpha"))
        val base = StubSiteMangaSource(site.baseUrl)
        // A delegating source sets each chapter's scanlator from the last word of its name, so "Ch
        // 1 Beta" gets "Team Beta" and the two Alpha chapters get "Team Alpha".
        storeManga(
            object : Source by base {
                override suspend fun getChapterList(manga: SManga) =
                    base.getChapterList(manga).onEach { it.scanlator = "Team " + it.name.substringAfterLast(' ') }
            },
        )
        openManga("Vinland")
        waitForText("Ch 2 Alpha")
        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(EntryScreenTags.LIST))).performScrollTo().performClick()
        composeRule.onNodeWithText("Scanlator").performClick()

        // Matches only nodes under the branch selector, so the chip texts are not mixed up with
        // chapter rows.
        val chips = hasAnyAncestor(hasTestTag(SCANLATOR_BRANCH_SELECTOR_TAG))
        // The chip's count is that branch's chapters: one for Team Beta.
        composeRule.onNode(hasText("Team Beta (1)") and chips).performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Ch 2 Alpha")).fetchSemanticsNodes().isEmpty() }
        composeRule.onNodeWithText("Ch 1 Beta").assertExists()
        assertTrue(composeRule.onAllNodes(hasText("Ch 1 Alpha")).fetchSemanticsNodes().isEmpty())

        // "All" brings back the chapters of every branch.
        composeRule.onNode(hasText("All") and chips).performClick()
        waitForText("Ch 2 Alpha")
    }

    /** Track: with Kitsu signed in, the sheet searches it for the manga and binds it with the chapters read so far. */
    @Test
    fun bindsTheMangaToKitsuFromItsTrackButton() {
        // A local stub with one account and one title, remote id 12 with 210 as its total, the
        // number the search result and the bound line show.
        val tracker = TrackerStub().apply {
            accounts["reader@mail.test"] = "secret"
            manga += TrackerStub.Title(12, "Vinland Saga", 210)
        }.start()
        // Points the Kitsu API at the stub before the tracker is used; the finally block clears it
        // again.
        System.setProperty(KitsuApi.BASE_URL_PROPERTY, tracker.baseUrl)
        val kitsu = Injekt.get<TrackerManager>().kitsu
        try {
            runBlocking { kitsu.login("reader@mail.test", "secret") }
            val id = storeManga()
            openManga("Vinland")
            composeRule.waitUntil(30_000) { chapters(id).size == 3 }
            // Chapters 1 and 2 are marked read before binding, so the binding sends a progress of
            // 2.
            runBlocking {
                Injekt.get<ChapterRepository>().updateAll(
                    chapters(id).filter { it.name != "Chapter 3" }.map { tachiyomi.domain.items.chapter.model.ChapterUpdate(it.id, read = true) },
                )
            }
            composeRule.onNode(hasText("Track") and hasAnyAncestor(hasTestTag(EntryScreenTags.LIST))).performScrollTo().performClick()
            waitForText("Add tracking")
            composeRule.onNodeWithText("Add tracking").performClick()
            composeRule.onNodeWithText("Search").performClick()
            waitForText("Vinland Saga (210)")
            composeRule.onNodeWithText("Vinland Saga (210)").performClick()
            // The bound tracker line shows the title and progress as 2 of 210.
            waitForText("Vinland Saga · 2 / 210")

            val track = runBlocking { Injekt.get<GetMangaTracks>().await(id) }.single()
            assertEquals(12L, track.remote_id)
            // The stub's only entry received progress 2.
            assertEquals(2, tracker.entries.single().progress)

            // Remove unbinds it again.
            composeRule.onNodeWithText("Remove").performClick()
            waitForText("Add tracking")
            assertTrue(runBlocking { Injekt.get<GetMangaTracks>().await(id) }.isEmpty())
        } finally {
            // Logging out, stopping the stub and clearing the property run even when an assertion
            // failed.
            kitsu.logout()
            tracker.stop()
            System.clearProperty(KitsuApi.BASE_URL_PROPERTY)
        }
    }

    /** With no tracker signed in, Track opens the tracker accounts. */
    @Test
    fun trackWithoutASignedInTrackerOpensTheTrackerAccounts() {
        storeManga()
        openManga("Vinland")
        // The header comes with the model's first state, which its flows build on the IO thread.
        val track = hasText("Track") and hasAnyAncestor(hasTestTag(EntryScreenTags.LIST))
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(track).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(track).performScrollTo().performClick()
        // The accounts screen lists trackers, so the Kitsu entry shows that it opened.
        waitForText("Kitsu")
    }

    /** Migrate: the manga found in another source takes its place in the library, with its read chapters and categories. */
    @Test
    fun migratesTheMangaToAnotherSourceWithItsChaptersAndCategories() {
        val target = StubCatalogueMangaSource(site.baseUrl, "Second Manga Site")
        // Registered here instead of through storeManga, since both the current source and the
        // target must be installed.
        Injekt.addSingleton<MangaExtensionManager>(
            object : MangaExtensionManager(composeRule.activity) {
                override val installedSourcesFlow = MutableStateFlow(listOf<Source>(StubSiteMangaSource(site.baseUrl), target))
            },
        )
        val id = runBlocking {
            Injekt.get<MangaDatabaseHandler>().await {
                mangasQueries.insert(8001L, "/manga/vinland", null, null, null, "", null, "Vinland Saga", 0, null, true, false, null, null, false, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
                mangasQueries.selectLastInsertedRowId().executeAsOne()
            }
        }
        val path = composeRule.activity.getDatabasePath("tachiyomi.db").path
        // Puts the manga in a Seinen category straight in the database, so the migration has a
        // category to carry over.
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("INSERT INTO categories(_id, name, sort, flags) VALUES (7, 'Seinen', 1, 0)")
            it.execSQL("INSERT INTO mangas_categories(manga_id, category_id) VALUES ($id, 7)")
        }
        openManga("Vinland Saga")
        composeRule.waitUntil(30_000) { chapters(id).size == 3 }
        // The menu offers Migrate once the screen lists the chapters, which reach it after the database.
        waitForText("Chapter 3")
        // Chapter 1 is marked read, so the migrated chapters must carry that read flag.
        runBlocking {
            Injekt.get<ChapterRepository>().updateAll(
                listOf(tachiyomi.domain.items.chapter.model.ChapterUpdate(chapters(id).single { it.name == "Chapter 1" }.id, read = true)),
            )
        }

        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(EntryScreenTags.LIST))).performScrollTo().performClick()
        composeRule.onNodeWithText("Migrate").performClick()
        // Only a clickable node whose text is exactly the title, which is the search result for
        // the target source.
        val found = hasText("Vinland Saga") and hasClickAction()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(found).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(found).performClick()
        // The confirmation's Migrate button is told apart from the menu item of the same name by
        // its dialog.
        composeRule.onNode(hasText("Migrate") and hasAnyAncestor(isDialog())).performClick()

        val repository = Injekt.get<MangaRepository>()
        // The new manga joins the library last, after the old one has left it.
        composeRule.waitUntil(30_000) { runBlocking { repository.getMangaByUrlAndSourceId("/manga/vinland", target.id) }?.favorite == true }
        assertFalse(runBlocking { repository.getMangaById(id) }.favorite)
        val moved = runBlocking { repository.getMangaByUrlAndSourceId("/manga/vinland", target.id) }!!
        // The new manga's chapters are in the same order, with Chapter 1 last and read.
        assertEquals(listOf(false, false, true), chapters(moved.id).map { it.read })
        assertEquals(listOf("Seinen"), runBlocking { Injekt.get<MangaCategoryRepository>().getCategoriesByMangaId(moved.id).map { it.name } })
        // The new manga's title screen takes the old one's place.
        waitForText("Chapter 3")
    }

    /**
     * Similar titles under the chapters: AniList's and the manga's own source searched by its title (itself left
     * out); a title of the source opens its title screen.
     */
    @Test
    fun similarTitlesUnderTheChaptersComeFromTheServicesAndTheMangasSource() {
        // The services stub answers a "Vinland" manga search on AniList with "Planetes"; install
        // sets it up for the app's suggestion lookups.
        val services = SuggestionServicesStub().add("anilist", "Vinland", "MANGA", "Planetes").start().install()
        try {
            // A second site entry whose title contains "Vinland Saga", so that the source's own
            // search finds a different title.
            site.entries += CatalogueSiteStub.Entry(
                "manga", "tales", "Tales after Vinland Saga", "Someone", "Sagas retold.", "History", 1, listOf("Tale 1"),
            )
            // Turned on before the screen opens, so the suggestions load with it.
            Injekt.get<SourcePreferences>().entrySuggestionsEnabled().set(true)
            storeManga(StubCatalogueMangaSource(site.baseUrl, "Suggesting Manga Site"))
            openManga("Vinland")
            val list = composeRule.onNodeWithTag(EntryScreenTags.LIST)
            val suggested = { title: String -> hasText(title) and hasAnyAncestor(hasTestTag(MANGA_SUGGESTIONS_TAG)) }
            composeRule.waitUntil(30_000) {
                // The suggestions sit below the chapters and can arrive late, so the scroll to
                // them is retried inside the poll along with the check for the service's result.
                runCatching { list.performScrollToNode(suggested("Tales after Vinland Saga")) }.isSuccess &&
                    composeRule.onAllNodes(suggested("Planetes")).fetchSemanticsNodes().isNotEmpty()
            }
            // hasText matches the whole text, so only an entry titled exactly "Vinland Saga", the
            // manga itself, would fail this.
            assertTrue(composeRule.onAllNodes(suggested("Vinland Saga")).fetchSemanticsNodes().isEmpty())

            composeRule.onNode(suggested("Tales after Vinland Saga")).performClick()
            // The opened suggestion's screen fetches its own details and chapter from the site.
            waitForText("Sagas retold.")
            waitForText("Tale 1")
        } finally {
            services.stop()
        }
    }

    /** With the Google switch on, a Japanese source's manga shows its title and description in the app's language. */
    @Test
    fun titleAndDescriptionAreTranslatedFromTheSourceLanguage() {
        val translator = TranslationStubServer().start()
        System.setProperty(TRANSLATION_BASE_URL_PROPERTY, translator.baseUrl)
        try {
            Injekt.get<NovelReaderPreferences>().googleTranslationEnabled().set(true)
            // A delegating source that reports its language as "ja", so the screen translates from
            // it.
            storeManga(object : Source by StubSiteMangaSource(site.baseUrl) { override val lang = "ja" })
            openManga("Vinland")
            // The target language is worked out from the default locale the same way as the screen
            // does, so the expected text does not depend on the machine's locale.
            val target = GoogleTranslationService.normalizeGoogleLanguage(
                resolveGoogleTranslationTargetLanguage(null, LocaleList.getDefault()[0]),
                allowAuto = false,
            )
            // The translation stub answers with the target code in brackets and the text
            // upper-cased, so this line can only come from the stub.
            waitForText("[$target] A SAGA OF WARRIORS.")
            // substring, because the translated title may be shown inside a longer text.
            composeRule.onNode(hasText("[$target] VINLAND", substring = true)).assertExists()

            // The menu's toggle shows the original text, and the translation again. Start joins the header's
            // row ahead of More once the chapters reach the screen (they may come after the translation), moving More
            // away from where a press found it.
            waitForText("Start")
            val more = hasText("More") and hasAnyAncestor(hasTestTag(EntryScreenTags.LIST))
            composeRule.onNode(more).performScrollTo().performClick()
            composeRule.onNodeWithText("Reader action show original").performClick()
            waitForText("A saga of warriors.")
            composeRule.onNode(more).performScrollTo().performClick()
            composeRule.onNodeWithText("Reader action show translation").performClick()
            waitForText("[$target] A SAGA OF WARRIORS.")
        } finally {
            // Clearing the property and stopping the stub run even when an assertion failed.
            System.clearProperty(TRANSLATION_BASE_URL_PROPERTY)
            translator.stop()
        }
    }
}
