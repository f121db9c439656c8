/*
 * Checks that NovelDownloadManager and NovelDownloadQueueManager resume a queue saved as queue.txt
 * in the download root. Each test registers a source manager in Injekt whose source returns text
 * per chapter URL, and stores a novel with chapters. It writes the saved queue as "novelId
 * chapterId" lines, then builds the manager over that root and attaches it, which loads and runs
 * the queue. Progress is observed by polling the queue manager's state, and results by reading
 * chapter text back from the manager.
 */
package eu.kanade.tachiyomi.data.download.novel

import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class NovelDownloadManagerTest {

    /**
     * Polls every 20 ms for at most 5 seconds and returns quietly on timeout, which leaves the
     * following assertions to fail.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun aQueueLeftByAStoppedAppIsDownloadedOnTheNextStartAndFailuresLeaveIt() {
        // The source manager is registered before the download manager is built, so downloads go
        // through this source, and "/bad" throws with the message "offline".
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { sourceKey ->
            object : NovelSource {
                override val id = sourceKey
                override val name = "s"
                override suspend fun getChapterText(chapter: SNovelChapter): String =
                    if (chapter.url == "/bad") error("offline") else "text ${chapter.url}"
            }
        })
        val (novel, chapters) = runBlocking {
            val id = Injekt.get<NovelRepository>().insertNovel(Novel.create().copy(source = 3, url = "/n", title = "N"))!!
            Injekt.get<NovelDatabaseHandler>().await {
                novel_chaptersQueries.insert(id, "/a", "A", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
                novel_chaptersQueries.insert(id, "/bad", "B", null, false, false, 0, 2.0, 1, 0, 0, null, 1)
            }
            Injekt.get<NovelRepository>().getNovelById(id) to Injekt.get<NovelChapterRepository>().getChapterByNovelId(id)
        }
        val root = Files.createTempDirectory("dl").toFile()
        // The last line names chapter 999999, which has no row. The wait below expects a single
        // task left, so that line must be dropped.
        File(root, "queue.txt").writeText(chapters.joinToString("") { "${novel.id} ${it.id}\n" } + "${novel.id} 999999\n")

        val manager = NovelDownloadManager(root)
        // Attaching starts the downloads loaded from queue.txt, with no explicit start call needed
        // for this first run.
        NovelDownloadQueueManager.attach(manager)
        val bad = chapters.first { it.url == "/bad" }
        // Once "/a" is done and the unknown id is gone, only the failed chapter is left as a task.
        waitFor { NovelDownloadQueueManager.state.value.tasks.singleOrNull()?.status == NovelQueuedDownloadStatus.FAILED }

        assertEquals("text /a", manager.getChapterText(novel, chapters.first { it.url == "/a" }))
        assertFalse(manager.isChapterDownloaded(novel, bad))
        // The failed chapter stays in the queue with its error (not in the saved queue); starting again retries it.
        assertEquals("offline", NovelDownloadQueueManager.state.value.tasks.single().errorMessage)
        assertEquals("", File(root, "queue.txt").readText())
        // This retries the failed task, and since the source fails again, it ends failed once more
        // with nothing pending.
        NovelDownloadQueueManager.startDownloads()
        waitFor { NovelDownloadQueueManager.state.value.failedCount == 1 && NovelDownloadQueueManager.state.value.pendingCount == 0 }
        assertEquals(bad.id, NovelDownloadQueueManager.state.value.tasks.single().chapterId)
    }

    @Test
    fun aTruncatedLineInTheSavedQueueIsSkipped() {
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { sourceKey ->
            object : NovelSource {
                override val id = sourceKey
                override val name = "s"
                override suspend fun getChapterText(chapter: SNovelChapter): String = "text"
            }
        })
        val (novel, chapter) = runBlocking {
            val id = Injekt.get<NovelRepository>().insertNovel(Novel.create().copy(source = 3, url = "/n", title = "N"))!!
            Injekt.get<NovelDatabaseHandler>().await { novel_chaptersQueries.insert(id, "/a", "A", null, false, false, 0, 1.0, 0, 0, 0, null, 1) }
            Injekt.get<NovelRepository>().getNovelById(id) to Injekt.get<NovelChapterRepository>().getChapterByNovelId(id).single()
        }
        // The app was killed while writing the queue: its last line is cut short.
        val root = Files.createTempDirectory("dl").toFile()
        // The second line holds only the novel id, with no chapter id after it.
        File(root, "queue.txt").writeText("${novel.id} ${chapter.id}\n${novel.id}")

        val manager = NovelDownloadManager(root)
        NovelDownloadQueueManager.attach(manager)
        // The intact first line is still downloaded despite the cut one after it.
        waitFor { manager.isChapterDownloaded(novel, chapter) }
        assertEquals("text", manager.getChapterText(novel, chapter))
    }
}
