/*
 * Drives a novel library update through the app's real screens and then checks the database. A
 * scripted source answers only for source id 1, so a novel stored under any other id has no
 * source. Each test stores its novels and held chapters directly and starts the update from the
 * Novel tab. It then idles the main looper while polling the chapter repository until the new rows
 * land. The first test also polls the app-wide update-error store for the novel that has no
 * source.
 */
package eu.kanade.tachiyomi.data.library

import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorMedia
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorStore
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovel
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/**
 * Library → Novel → Update library: the update job stores the chapters the sources list that the library lacks. It runs
 * on the WorkManager that the app starts itself (no test WorkManager), which hands each job's start to the main thread.
 */
@RunWith(RobolectricTestRunner::class)
class NovelLibraryUpdateTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /** Source 1 lists three chapters, newest first; any other source is not installed. */
    private val source = object : NovelSource {
        // Matches the id that storeNovel gives to novels meant to update.
        override val id = 1L
        override val name = "Scripted novels"
        // Chapter urls are built from the novel's url, giving "/<title>/3" down to "/<title>/1".
        // The held rows the tests insert use these same urls, and the tests expect three rows in
        // all, not four.
        override suspend fun getChapterList(novel: SNovel) = (3 downTo 1).map { n ->
            SNovelChapter.create().apply {
                url = "${novel.url}/$n"
                name = "Chapter $n"
                chapter_number = n.toFloat()
            }
        }
        // Only the chapter list matters to these tests.
        override suspend fun getChapterText(chapter: SNovelChapter) = ""
    }

    @Before
    fun setUp() {
        // Replaces the NovelSourceManager singleton before each test. The lambda returns the
        // scripted source for id 1 and null for every other id.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { id -> source.takeIf { id == it.id } })
    }

    /**
     * Inserts a favorite novel with url "/<title>" and returns its new id. The !! fails the test
     * at once if the insert returns null.
     */
    private fun storeNovel(title: String, sourceId: Long): Long = runBlocking {
        Injekt.get<NovelRepository>()
            .insertNovel(Novel.create().copy(source = sourceId, url = "/$title", title = title, favorite = true))!!
    }

    @Test
    fun updateLibraryFetchesNewChaptersAndRecordsFailingSources() {
        val kept = storeNovel("Lord of Mysteries", 1)
        // No source is registered for id 99, so this novel cannot be updated.
        val orphan = storeNovel("Orphan", 99)
        runBlocking {
            Injekt.get<NovelDatabaseHandler>().await {
                // The fifth argument is the read flag. Chapter 1 is held as read, and the later
                // assertion expects it to stay read.
                novel_chaptersQueries.insert(kept, "/Lord of Mysteries/1", "Chapter 1", null, true, false, 0, 1.0, 2, 0, 0, null, 1)
            }
        }

        // The ancestor check picks the bottom-navigation entry and not any other "Library" text.
        // The unmerged tree lets the label be matched inside the merged nav item.
        composeRule.onNode(hasText("Library") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("Novel").performClick()
        // Waiting for "Orphan" shows the Novel library has loaded before the update is asked for.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Orphan")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Update library").performClick()
        // Confirms the job has started before the chapters are polled.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Updating library")).fetchSemanticsNodes().isNotEmpty() }

        val chapters = { runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(kept) } }
        val mainThread = shadowOf(Looper.getMainLooper())
        // Each poll idles the main looper first, so the work the job posts there can run. Without
        // that, the count may never reach 3 before the 30-second timeout.
        composeRule.waitUntil(30_000) { mainThread.idle(); chapters().size == 3 }
        // The held chapter stays read; the two new ones come in unread.
        assertEquals(listOf("Chapter 1" to true, "Chapter 2" to false, "Chapter 3" to false), chapters().sortedBy { it.chapterNumber }.map { it.name to it.read })
        // The novel of the missing source is reported, not updated.
        composeRule.waitUntil(30_000) { mainThread.idle(); LibraryUpdateErrorStore.state.value.errors.any { it.itemId == orphan } }
        // The error store is shared by the whole app, so the entry is found by the orphan's id
        // rather than by counting errors.
        assertEquals(LibraryUpdateErrorMedia.Novel, LibraryUpdateErrorStore.state.value.errors.single { it.itemId == orphan }.media)
    }

    /** The source held chapters 2 and 1 and now lists 3 above them: the held ones move down a place. */
    @Test
    fun updateLibraryPutsANewTopChapterFirst() {
        val id = storeNovel("Shadow Slave", 1)
        runBlocking {
            Injekt.get<NovelDatabaseHandler>().await {
                novel_chaptersQueries.insert(id, "/Shadow Slave/2", "Chapter 2", null, false, false, 0, 2.0, 0, 0, 0, null, 1)
                novel_chaptersQueries.insert(id, "/Shadow Slave/1", "Chapter 1", null, false, false, 0, 1.0, 1, 0, 0, null, 1)
            }
        }

        composeRule.onNode(hasText("Library") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("Novel").performClick()
        // This test does not wait for "Updating library"; polling the chapter rows alone covers
        // the job.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Shadow Slave")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Update library").performClick()

        val chapters = { runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(id) } }
        val mainThread = shadowOf(Looper.getMainLooper())
        // Same polling as above: the looper is idled before each count.
        composeRule.waitUntil(30_000) { mainThread.idle(); chapters().size == 3 }
        // The title's list runs by source order.
        assertEquals(listOf("Chapter 3" to 0L, "Chapter 2" to 1L, "Chapter 1" to 2L), chapters().map { it.name to it.sourceOrder })
    }
}
