/*
 * Three tests drive the title screen's download actions against a source manager that maps key 7
 * to an object whose chapter text is the chapter url wrapped in a paragraph. The results are read
 * back through NovelDownloadManager. The first test queues unread chapters from the top-bar
 * Download menu, the second uses the menu's custom count and then its chapter picker, and the
 * third deletes and downloads from a long-press selection. Each test registers the source manager
 * before seeding data, and treats a row's Delete or Download button as the sign of that chapter's
 * state. Each then backs out to the Anime section in finally.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelSourceManager
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.main.MainActivity
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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

/** The title screen's download menu queues the unread chapters; their text from the source lands on disk. */
@RunWith(RobolectricTestRunner::class)
class NovelEntryDownloadTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Text depends only on the url, so each assertion can name the exact HTML; /r2, for example,
     * gives <p>Text of /r2</p>.
     */
    private val source = object : NovelSource {
        override val id = 7L
        override val name = "Stand-in novels"
        override suspend fun getChapterText(chapter: SNovelChapter) = "<p>Text of ${chapter.url}</p>"
    }

    @Test
    fun downloadMenuSavesUnreadChaptersFromTheSource() {
        // Registered before any screen opens, so the download path finds this source for key 7 and
        // gets null for any other key.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { sourceKey ->
            source.takeIf { it.id == sourceKey }
        })
        val novelId = runBlocking {
            val id = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 7, url = "/rei", title = "Reverend Insanity", favorite = true),
            )!!
            Injekt.get<NovelDatabaseHandler>().await {
                novel_chaptersQueries.insert(id, "/r1", "Spring Autumn Cicada", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
                novel_chaptersQueries.insert(id, "/r2", "Gu Yue Village", null, false, false, 0, 2.0, 1, 0, 0, null, 1)
            }
            // The history row for the first chapter returned lists the novel on the Novel page;
            // both chapters stay unread.
            val first = Injekt.get<NovelChapterRepository>().getChapterByNovelId(id).first()
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(first.id, Date(), 10)
            id
        }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Reverend Insanity")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onAllNodes(hasText("Reverend Insanity"))[0].performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Gu Yue Village")).fetchSemanticsNodes().isNotEmpty() }

            // The top-bar Download button is the one outside the chapter list, which separates it
            // from each row's own Download button.
            composeRule.onNode(
                hasContentDescription("Download") and !hasAnyAncestor(hasTestTag("novel_chapter_list")),
                useUnmergedTree = true,
            ).performClick()
            composeRule.onNodeWithText("Download unread").performClick()

            // These rows are read before the download, but their ids are all the wait below needs.
            val chapters = runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId) }
            // The wait ends only when every chapter's row shows Delete, meaning each one has been
            // saved.
            composeRule.waitUntil(30_000) {
                chapters.all { c ->
                    composeRule.onAllNodes(
                        hasContentDescription("Delete") and hasAnyAncestor(hasTestTag("novel_chapter_${c.id}")),
                        useUnmergedTree = true,
                    ).fetchSemanticsNodes().isNotEmpty()
                }
            }
            val novel = runBlocking { Injekt.get<NovelRepository>().getNovelById(novelId) }
            val manager = Injekt.get<NovelDownloadManager>()
            assertEquals("<p>Text of /r2</p>", manager.getChapterText(novel, chapters.first { it.url == "/r2" }))
            // An empty set shows nothing is left queued for the novel once both chapters are
            // saved.
            assertEquals(emptySet<Long>(), manager.queuedChapterIds(novelId))
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }

    /** The Download menu's custom count queues that many unread chapters, its chapter picker the ones ticked. */
    @Test
    fun customCountAndChosenChaptersAreDownloaded() {
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { sourceKey -> source.takeIf { it.id == sourceKey } })
        val manager = Injekt.get<NovelDownloadManager>()
        val (novel, chapters) = runBlocking {
            val id = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 7, url = "/kin", title = "Kingdom Builder", favorite = true),
            )!!
            Injekt.get<NovelDatabaseHandler>().await {
                listOf("Stone Walls", "River Gate", "Iron Crown").forEachIndexed { i, name ->
                    novel_chaptersQueries.insert(id, "/k$i", name, null, false, false, 0, i + 1.0, i.toLong(), 0, 0, null, 1)
                }
            }
            // The novel and its chapters are returned as a pair so the helpers below can ask the
            // manager about each chapter.
            Injekt.get<NovelRepository>().getNovelById(id) to Injekt.get<NovelChapterRepository>().getChapterByNovelId(id)
        }
        // Asks the manager, not the screen, which seeded chapters are on disk, and returns their
        // names.
        fun downloaded() = chapters.filter { manager.isChapterDownloaded(novel, it) }.map { it.name }.toSet()
        // Matches the text only inside a dialog, so nodes with the same text elsewhere on the
        // screen are ignored.
        fun inDialog(text: String) = composeRule.onNode(hasText(text) and hasAnyAncestor(isDialog()))
        fun openMenu() = composeRule.onNode(
            hasContentDescription("Download") and !hasAnyAncestor(hasTestTag("novel_chapter_list")),
            useUnmergedTree = true,
        ).performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Kingdom Builder")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onAllNodes(hasText("Kingdom Builder"))[0].performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Iron Crown")).fetchSemanticsNodes().isNotEmpty() }

            // The menu runs past the foot of the test's small screen: its rows are pressed through their click action.
            openMenu()
            // onNode requires exactly one match, so the dialog must have a single text field;
            // typing 2 sets the custom count.
            composeRule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("2")
            inDialog("Download").performSemanticsAction(SemanticsActions.OnClick)
            // Waits for two downloads before checking which ones; of the three unread chapters,
            // the count takes two.
            composeRule.waitUntil(30_000) { downloaded().size == 2 }
            // The next two in reading order: the source lists the newest first.
            assertEquals(setOf("Iron Crown", "River Gate"), downloaded())

            // Second round: the picker adds the chapter the count left out, so all three chapters
            // end up on disk.
            openMenu()
            inDialog("Novel download select chapters title").performSemanticsAction(SemanticsActions.OnClick)
            inDialog("Stone Walls").performClick()
            // Inside the picker, the chapter row and Download are pressed with ordinary clicks.
            inDialog("Download").performClick()
            composeRule.waitUntil(30_000) { downloaded().size == 3 }
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }

    /** From the selection: Delete removes the selected downloaded chapters, Download queues the others. */
    @Test
    fun selectionDeletesDownloadedChaptersAndDownloadsTheOthers() {
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { sourceKey -> source.takeIf { it.id == sourceKey } })
        val manager = Injekt.get<NovelDownloadManager>()
        // Sorting by url makes chapters[0] /s1 and chapters[1] /s2, whatever order the repository
        // returns them in.
        val (novel, chapters) = runBlocking {
            val id = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 7, url = "/sha", title = "Shadow Slave", favorite = true),
            )!!
            Injekt.get<NovelDatabaseHandler>().await {
                novel_chaptersQueries.insert(id, "/s1", "Nightmare Begins", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
                novel_chaptersQueries.insert(id, "/s2", "Dark Sea", null, false, false, 0, 2.0, 1, 0, 0, null, 1)
            }
            val novel = Injekt.get<NovelRepository>().getNovelById(id)
            val chapters = Injekt.get<NovelChapterRepository>().getChapterByNovelId(id).sortedBy { it.url }
            // Saving /s1 before the screen opens gives one saved row and one unsaved row for the
            // selection steps.
            manager.downloadChapter(novel, chapters[0])
            novel to chapters
        }
        // Returns true when the chapter's row holds a button with this description; Delete marks a
        // saved chapter and Download an unsaved one.
        fun rowShows(chapterId: Long, description: String) = composeRule.onAllNodes(
            hasContentDescription(description) and hasAnyAncestor(hasTestTag("novel_chapter_$chapterId")),
            useUnmergedTree = true,
        ).fetchSemanticsNodes().isNotEmpty()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Shadow Slave")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onAllNodes(hasText("Shadow Slave"))[0].performClick()
            composeRule.waitUntil(30_000) { rowShows(chapters[0].id, "Delete") }

            // A long press just inside the row's left edge starts the selection on that row.
            composeRule.onNode(hasTestTag("novel_chapter_${chapters[0].id}")).performTouchInput { longClick(centerLeft + Offset(8f, 0f)) }
            // Requiring a click action picks the pressable Delete entry among nodes showing that
            // text.
            composeRule.onNode(hasText("Delete") and hasClickAction()).performClick()
            composeRule.waitUntil(30_000) { rowShows(chapters[0].id, "Download") }
            // A null file shows the download was removed from disk, not only that the row changed.
            assertEquals(null, manager.findChapterFile(novel, chapters[0].id))

            composeRule.onNode(hasTestTag("novel_chapter_${chapters[1].id}")).performTouchInput { longClick(centerLeft + Offset(8f, 0f)) }
            // The same long-press path on the unsaved row offers Download instead.
            composeRule.onNode(hasText("Download") and hasClickAction()).performClick()
            composeRule.waitUntil(30_000) { rowShows(chapters[1].id, "Delete") }
            // Reading the text back confirms that /s2 was fetched from the source and saved.
            assertEquals("<p>Text of /s2</p>", manager.getChapterText(novel, chapters[1]))
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }
}
