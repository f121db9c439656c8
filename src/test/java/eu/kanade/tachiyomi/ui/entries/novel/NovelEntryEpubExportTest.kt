/*
 * Drives the novel title screen's EPUB export end to end under Robolectric. The test registers a
 * source whose chapter text carries a script element and an onclick attribute, stores a library
 * novel with two chapters, and opens the title from the home hub's Novel section. Three exports
 * then run through the EPUB sheet: one into a typed folder, one into another folder with a chapter
 * range, and one with the folder cleared so the book goes to the share sheet. Each book written to
 * disk is opened as a zip and its entries are checked.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelSourceManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.assert
import android.content.Intent
import android.net.Uri
import org.robolectric.Shadows
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.main.MainActivity
import java.io.File
import java.nio.file.Files
import java.util.Date
import java.util.zip.ZipFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/** The title screen's EPUB export writes a book of the chapters into the folder the user gives. */
@RunWith(RobolectricTestRunner::class)
class NovelEntryEpubExportTest {

    /**
     * The lower order makes this the outer rule, so it is in place before the compose rule
     * launches the main activity and is torn down after it.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun epubExportWritesTheChaptersIntoTheChosenFolder() {
        // Replaces the registered source manager. The lambda builds a source for whatever key is
        // asked and uses that key as its id, so the novel stored with source 9 resolves to it.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { sourceKey ->
            object : NovelSource {
                override val id = sourceKey
                override val name = "Stand-in novels"
                // Each chapter's text names the chapter and carries a script element, an inline
                // handler and an open br tag; the assertions on the book expect these removed or
                // rewritten.
                override suspend fun getChapterText(chapter: SNovelChapter) =
                    "<p onclick=\"x()\">Text of ${chapter.name}<br></p><script>bad()</script>"
            }
        })
        runBlocking {
            val id = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 9, url = "/omni", title = "Omniscient Reader", author = "Sing Shong", favorite = true),
            )!!
            Injekt.get<NovelDatabaseHandler>().await {
                // The ninth argument is the source order. Prologue (order 1) comes before the
                // order-0 chapter in reading order, which is why the second chapter's page holds
                // the latter.
                novel_chaptersQueries.insert(id, "/o1", "Prologue", null, true, false, 0, 1.0, 1, 0, 0, null, 1)
                // The source lists the newest first.
                novel_chaptersQueries.insert(id, "/o2", "Three Ways to Survive", null, false, false, 0, 2.0, 0, 0, 0, null, 1)
            }
            val first = Injekt.get<NovelChapterRepository>().getChapterByNovelId(id).first()
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(first.id, Date(), 10)
        }
        // A fresh temporary folder, so the existence check below cannot pass on a book left by an
        // earlier run.
        val folder = Files.createTempDirectory("epub").toFile()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Omniscient Reader")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onAllNodes(hasText("Omniscient Reader"))[0].performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Prologue")).fetchSemanticsNodes().isNotEmpty() }

            // The top bar's EPUB icon is matched by its description in the unmerged tree, where it
            // keeps its own node.
            composeRule.onNode(hasContentDescription("EPUB"), useUnmergedTree = true).performClick()
            // At this point the sheet has a single text field, the target folder.
            composeRule.onNode(hasSetTextAction()).performTextReplacement(folder.absolutePath)
            // Requiring a click action on a node with EPUB as text picks the sheet's confirm
            // button, not the icon that carries the word only as a description.
            composeRule.onNode(hasText("EPUB") and hasClickAction()).performClick()

            val book = File(folder, "Omniscient Reader.epub")
            composeRule.waitUntil(30_000) { book.exists() && book.length() > 0 }
            // The book is in the folder before the export ends; the sheet stays open (EPUB disabled, the
            // top bar's EPUB a no-op) until then.
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
            // Under the EPUB container rules, the mimetype entry must be the first one in the zip.
            ZipFile(book).use { zip ->
                assertEquals("mimetype", zip.entries().nextElement().name)
                val chapter2 = zip.getInputStream(zip.getEntry("OEBPS/chapter2.xhtml")).reader().readText()
                // The source's br tag comes back self-closed, as XHTML requires.
                assertTrue(chapter2, chapter2.contains("Text of Three Ways to Survive<br />"))
                assertTrue(chapter2, !chapter2.contains("script") && !chapter2.contains("onclick"))
                val opf = zip.getInputStream(zip.getEntry("OEBPS/content.opf")).reader().readText()
                // The author becomes the package file's Dublin Core creator, and the spine
                // references the second chapter as c2.
                assertTrue(opf, opf.contains("<dc:creator>Sing Shong</dc:creator>") && opf.contains("<itemref idref=\"c2\"/>"))
            }

            // Not all chapters: the range 2 to 2 (1-based, inclusive) exports the second chapter alone.
            val rangeFolder = Files.createTempDirectory("epub-range").toFile()
            composeRule.onNode(hasContentDescription("EPUB"), useUnmergedTree = true).performClick()
            composeRule.onAllNodes(hasSetTextAction())[0].performTextReplacement(rangeFolder.absolutePath)
            // Its boxes: downloaded only, all chapters, then the style options.
            composeRule.onAllNodes(isToggleable() and hasAnyAncestor(isDialog()))[1].performClick()
            // With all chapters unticked and no range typed yet, the sheet shows its invalid-range
            // message.
            composeRule.onNodeWithText("Novel export invalid range").assertExists()
            // The second and third fields hold the range's start and end; 2 in both selects one
            // chapter, so the counter reads 1 of 2.
            composeRule.onAllNodes(hasSetTextAction())[1].performTextReplacement("2")
            composeRule.onAllNodes(hasSetTextAction())[2].performTextReplacement("2")
            composeRule.onNodeWithText("1 / 2").assertExists()
            composeRule.onNode(hasText("EPUB") and hasClickAction()).performClick()
            val part = File(rangeFolder, "Omniscient Reader.epub")
            composeRule.waitUntil(30_000) { part.exists() && part.length() > 0 }
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
            // A ranged book numbers its pages from one: its only chapter is chapter1, and there is
            // no chapter2.
            ZipFile(part).use { zip ->
                assertTrue(zip.getInputStream(zip.getEntry("OEBPS/chapter1.xhtml")).reader().readText().contains("Text of Three Ways to Survive"))
                assertEquals(null, zip.getEntry("OEBPS/chapter2.xhtml"))
            }

            // The sheet opens on the folder last used; with none typed the book goes to the share sheet.
            composeRule.onNode(hasContentDescription("EPUB"), useUnmergedTree = true).performClick()
            // The folder field reopens holding the last folder used, the one from the range
            // export.
            composeRule.onAllNodes(hasSetTextAction())[0].assert(hasText(rangeFolder.absolutePath))
            composeRule.onAllNodes(hasSetTextAction())[0].performTextReplacement("")
            composeRule.onNode(hasText("EPUB") and hasClickAction()).performClick()
            // Robolectric records the activities the app starts instead of launching them; this
            // waits for one to be recorded.
            composeRule.waitUntil(30_000) { Shadows.shadowOf(composeRule.activity).peekNextStartedActivity() != null }
            val shared = Shadows.shadowOf(composeRule.activity).nextStartedActivity
            assertEquals(Intent.ACTION_SEND to "application/epub+zip", shared.action to shared.type)
            assertEquals("content", shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.scheme)
        } finally {
            // Leaves the title screen and reselects Anime even when an assertion above failed.
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }
}
