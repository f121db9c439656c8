/*
 * Robolectric UI tests that launch MainActivity through the Compose rule and drive the library's
 * Novel section. Each test seeds favourite novels and chapters through the Injekt-provided
 * repository and database handler, then opens the section from the home nav. It then clicks
 * through the screens and checks visible text, rows' vertical positions, the stored library, or
 * files. Loading runs asynchronously, so most checks poll for text for up to 30 seconds. Tests
 * that open a reader first swap in a novel source manager whose only source has id 77, the source
 * id storeNovel writes, so chapter text comes back predictably.
 */
package eu.kanade.tachiyomi.ui.library

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryTab
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.library.model.LibraryDisplayMode
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The novel library's settings, continue, EPUB import and the search from a title opened in it. */
@RunWith(RobolectricTestRunner::class)
class LibraryJobsTest {

    /**
     * The lower order makes this the outer rule, so it is applied before the activity rule
     * launches MainActivity and is torn down after it.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /** A favourite novel whose first [read] of [chapters] chapters are read. */
    private fun storeNovel(title: String, chapters: Int, read: Int = 0, author: String? = null): Long = runBlocking {
        // The novel gets source 77 and url "/<title>"; the returned row id is used as the
        // chapters' novel id below.
        val id = Injekt.get<NovelRepository>()
            .insertNovel(Novel.create().copy(source = 77, url = "/$title", title = title, author = author, favorite = true))!!
        // Chapter n gets url "/<title>/n", name "<title> n", a read flag of n <= read, n as a
        // double and chapters - n as a long. For example, chapters = 3 and read = 1 marks only
        // chapter 1 read, with the long values 2, 1 and 0.
        Injekt.get<NovelDatabaseHandler>().await {
            (1..chapters).forEach { n ->
                novel_chaptersQueries.insert(id, "/$title/$n", "$title $n", null, n <= read, false, 0, n.toDouble(), (chapters - n).toLong(), 0, 0, null, 1)
            }
        }
        id
    }

    /**
     * The match is limited to nodes under the home screen's nav tag, so other "Library" texts
     * cannot match. The unmerged tree exposes the item's own text node.
     */
    private fun openNovelSection() {
        composeRule.onNode(hasText("Library") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        // Waits for the tab switch to settle before the section chips are clicked.
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        // This text only appears once the Novel section is showing, so waiting for it confirms the
        // switch.
        waitForText("Novel library import epub")
    }

    /**
     * Polls until at least one node holds the text, matched as a whole. If it never appears within
     * 30 seconds, waitUntil throws and fails the test.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** The novels' source answers "Text of <url>"; the list layout keeps the rows on the small test screen. */
    private fun useTestSourceAndListLayout() {
        // Registered as a singleton before the Novel section is opened. The lookup hands back the
        // source only for id 77 and null for every other id.
        Injekt.addSingleton<NovelSourceManager>(
            TestNovelSourceManager { id ->
                object : NovelSource {
                    override val id = 77L
                    override val name = "Test novels"
                    override suspend fun getChapterText(chapter: SNovelChapter) = "<p>Text of ${chapter.url}</p>"
                }.takeIf { id == 77L }
            },
        )
        // Stored as a preference, so the novel library opens in list layout.
        Injekt.get<LibraryPreferences>().displayMode().set(LibraryDisplayMode.List)
    }

    /**
     * The top edge of the node showing the text in root coordinates; comparing tops gives the
     * rows' order on screen.
     */
    private fun top(text: String) = composeRule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun sortAndDisplayFromTheLibrarySettings() {
        // Unread counts are Alpha 0, Beta 5 and Gamma 2. Sorting by unread count therefore orders
        // them differently from their titles: Gamma comes before Beta.
        storeNovel("Alpha", chapters = 3, read = 3)
        storeNovel("Beta", chapters = 5)
        storeNovel("Gamma", chapters = 2)
        openNovelSection()
        // The grid by default; the list from the display settings.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasContentDescription("Beta")).fetchSemanticsNodes().isNotEmpty() }
        // The grid tag is present before the display change and must be gone after it.
        composeRule.onNodeWithTag(AnimeLibraryTab.GRID_TAG).assertExists()
        // Filter is scrolled into view before the click, since performClick needs a node that is
        // on screen.
        composeRule.onNodeWithText("Filter").performScrollTo().performClick()
        composeRule.onNodeWithText("Display").performClick()
        composeRule.onNodeWithText("Display list").performClick()
        composeRule.onNodeWithText("Sort").performClick()
        composeRule.onNodeWithText("Sort unread count").performClick()
        // Closing the sheet applies the display and sort choices; the next wait covers the reload.
        composeRule.onNodeWithText("Close").performClick()
        waitForText("Gamma")
        composeRule.onNodeWithTag(AnimeLibraryTab.GRID_TAG).assertDoesNotExist()
        // Ascending unread order: Alpha 0, then Gamma 2, then Beta 5.
        assertTrue(top("Alpha") < top("Gamma") && top("Gamma") < top("Beta"))

        // The same sort again turns its direction.
        composeRule.onNodeWithText("Filter").performScrollTo().performClick()
        composeRule.onNodeWithText("Sort").performClick()
        // Once unread count is the active sort, its label carries the direction arrow, so the
        // click has to target the labelled text.
        composeRule.onNodeWithText("Sort unread count ↑").performClick()
        composeRule.onNodeWithText("Close").performClick()
        // Every title is already shown and only their order changes, so an idle wait is enough
        // here.
        composeRule.waitForIdle()
        // Descending unread order: Beta 5, Gamma 2, Alpha 0.
        assertTrue(top("Beta") < top("Gamma") && top("Gamma") < top("Alpha"))
    }

    @Test
    fun continueOpensTheNextUnreadChapterOrSaysThereIsNone() {
        useTestSourceAndListLayout()
        // Done's only chapter is read, so it has no next chapter. Going has chapter 1 of 3 read,
        // so its next unread chapter is /Going/2.
        storeNovel("Done", chapters = 1, read = 1)
        storeNovel("Going", chapters = 3, read = 1)
        openNovelSection()
        waitForText("Going")

        // The list's rows in title order: Done, then Going.
        composeRule.onAllNodesWithContentDescription("Resume")[0].performClick()
        // Index 0 is Done's row; with nothing left to read, the message shows instead of the
        // reader.
        waitForText("No next chapter")
        composeRule.onAllNodesWithContentDescription("Resume")[1].performClick()
        // The test source answers "Text of <url>", so this text proves the reader opened /Going/2.
        waitForText("Text of /Going/2")
    }

    @Test
    fun importsAnEpubIntoTheLocalNovelSource() {
        // The file name holds a '?'. The asserts below expect it as '_' in both the stored url and
        // the copied file's name.
        val epub = File(composeRule.activity.cacheDir, "lotm?.epub").apply {
            // Writes a minimal EPUB: container.xml points at the package file, whose spine orders
            // c1 then c2.
            ZipOutputStream(outputStream()).use { zip ->
                zip.putNextEntry(ZipEntry("META-INF/container.xml"))
                zip.write("""<container><rootfiles><rootfile full-path="OEBPS/content.opf"/></rootfiles></container>""".toByteArray())
                zip.putNextEntry(ZipEntry("OEBPS/content.opf"))
                zip.write(
                    """<package><metadata><dc:title>Lord of the Mysteries</dc:title><dc:creator>Cuttlefish</dc:creator>
                    <dc:description>Klein wakes up</dc:description></metadata>
                    <manifest><item id="nav" href="nav.xhtml" properties="nav"/><item id="c1" href="text/c1.xhtml"/>
                    <item id="c2" href="text/c2.xhtml"/></manifest>
                    <spine><itemref idref="c1"/><itemref idref="c2"/></spine></package>""".toByteArray(),
                )
                zip.putNextEntry(ZipEntry("OEBPS/nav.xhtml"))
                // The nav lists c2 before c1 and gives the labels. The test later clicks "Clown"
                // and expects c1's text.
                zip.write("""<html><body><nav epub:type="toc"><a href="text/c2.xhtml">Crimson</a><a href="text/c1.xhtml">Clown</a></nav></body></html>""".toByteArray())
                // Each chapter file wraps its text in a single paragraph; the reader check at the
                // end looks for c1's text.
                listOf("c1" to "The clown smiles", "c2" to "The moon is red").forEach { (name, text) ->
                    zip.putNextEntry(ZipEntry("OEBPS/text/$name.xhtml"))
                    zip.write("<html><body><p>$text</p></body></html>".toByteArray())
                }
            }
        }
        openNovelSection()
        // The import action starts the system document picker.
        composeRule.onNodeWithText("Novel library import epub").performScrollTo().performClick()
        composeRule.waitForIdle()

        // The system picker hands back the chosen file.
        val activity = shadowOf(composeRule.activity)
        // Robolectric records the picker launch instead of running it, so the test takes that
        // recorded request and answers it.
        val request = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        // Replies with RESULT_OK and a file Uri as the chosen document, as a picker would.
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(epub)))
        waitForText("Novel library import success")
        waitForText("Lord of the Mysteries")

        // single() fails unless exactly one novel is in the library after the import.
        val novel = runBlocking { Injekt.get<NovelRepository>().getLibraryNovel() }.single().novel
        // The imported book belongs to source 0, and its author comes from the package's
        // dc:creator.
        assertEquals(0L, novel.source)
        assertEquals("Cuttlefish", novel.author)
        assertEquals("lotm_.epub", novel.url)
        // The copy lands under localnovels in the app's external files dir and must have the same
        // byte length as the original.
        val copy = File(composeRule.activity.getExternalFilesDir(null), "localnovels/lotm_.epub")
        assertEquals(epub.length(), copy.length())

        // The title screen lists the book's chapters.
        composeRule.onNodeWithText("Lord of the Mysteries").performClick()
        // Two spine items give two chapters.
        waitForText("Chapters (2)")
        // Scrolls the chapter list until the Clown row is composed, so it can be clicked.
        composeRule.onNodeWithTag("novel_chapter_list").performScrollToNode(hasText("Clown"))

        // A chapter opens the novel reader on the book's own text.
        composeRule.onNode(hasText("Clown"), useUnmergedTree = true).performClick()
        waitForText("The clown smiles")
    }

    @Test
    fun anImportWithNoLocalNovelFolderIsReportedAndAddsNothing() {
        // The file holds plain text, not a ZIP.
        val epub = File(composeRule.activity.cacheDir, "book.epub").apply { writeText("any") }
        // The folder's place is taken by a file, so the copy cannot be made.
        File(composeRule.activity.getExternalFilesDir(null), "localnovels").writeText("")
        openNovelSection()
        composeRule.onNodeWithText("Novel library import epub").performScrollTo().performClick()
        composeRule.waitForIdle()
        val activity = shadowOf(composeRule.activity)
        // Unlike the previous test, the recorded request's action is not checked here; only its
        // intent is answered.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(epub)))
        waitForText("Novel library import failed")
        // The failed import leaves the library without any novel.
        assertTrue(runBlocking { Injekt.get<NovelRepository>().getLibraryNovel() }.isEmpty())
    }

    @Test
    fun aTitleOpenedFromTheLibrarySearchesTheLibraryForItsAuthor() {
        // Two novels with different authors, so a search by one author must hide the other novel.
        storeNovel("Reverend Insanity", chapters = 1, author = "Gu Zhen Ren")
        storeNovel("Solo Leveling", chapters = 1, author = "Chugong")
        openNovelSection()
        waitForText("Reverend Insanity")
        composeRule.onNodeWithText("Reverend Insanity").performClick()
        waitForText("Gu Zhen Ren")

        // A long press on the author's name on the title screen leads back to the library with
        // that name as the search.
        composeRule.onNodeWithText("Gu Zhen Ren").performTouchInput { longClick() }
        // Solo Leveling vanishing shows the search is applied, while Reverend Insanity staying
        // shows it matches by author.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Solo Leveling")).fetchSemanticsNodes().isEmpty() }
        composeRule.onNodeWithText("Reverend Insanity").assertExists()
        // The search field, found by its tag, holds the author's name.
        composeRule.onNodeWithTag(AnimeLibraryTab.SEARCH_TAG).assert(hasText("Gu Zhen Ren"))
    }

    @Test
    fun selectedNovelsBecomeASeriesWhosePageContinuesTheSeries() {
        useTestSourceAndListLayout()
        // Vol 1 is fully read and Vol 2 is unread, so the series' next chapter is Vol 2's first.
        storeNovel("Vol 1", chapters = 2, read = 2)
        storeNovel("Vol 2", chapters = 2)
        openNovelSection()
        waitForText("Vol 2")

        // The long press starts a selection; a plain click then adds Vol 2 to it.
        composeRule.onNodeWithText("Vol 1").performTouchInput { longClick() }
        composeRule.onNodeWithText("Vol 2").performClick()
        composeRule.onNodeWithText("Series").performScrollTo().performClick()
        // Types the series name into the field found by its tag.
        composeRule.onNodeWithTag(AnimeLibraryTab.SERIES_NAME_TAG).performTextInput("Saga")
        composeRule.onNodeWithText("Ok").performClick()
        // Once the series is made, Vol 1 no longer shows on its own in the library.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Vol 1")).fetchSemanticsNodes().isEmpty() }

        // The series' page lists its novels in order; continue reads on where the series stands.
        composeRule.onNodeWithText("Saga").performClick()
        waitForText("Vol 2")
        // The series page lists Vol 1 above Vol 2.
        assertTrue(top("Vol 1") < top("Vol 2"))
        composeRule.onNodeWithText("Resume").performClick()
        // The test source's text for /Vol 2/1 confirms that continue skipped the read-through Vol
        // 1.
        waitForText("Text of /Vol 2/1")
    }
}
