/*
 * Builds a novel database directly on an Android SQLite driver and wires the history, novel and
 * chapter repositories to one shared handler. The test then checks the history list. Each novel
 * appears once, with its latest-read chapter, newest first, and the list can be filtered by title.
 * Each removal path (one entry, one novel, everything) is checked against the list afterwards.
 */
package tachiyomi.data.history.novel

import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.data.entries.novel.NovelRepositoryImpl
import tachiyomi.data.handlers.novel.AndroidNovelDatabaseHandler
import tachiyomi.data.items.novelchapter.NovelChapterRepositoryImpl
import tachiyomi.data.testAdapter
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.novel.data.NovelDatabase

/** The History tab's list and its removals, over the novel database. */
@RunWith(RobolectricTestRunner::class)
class NovelHistoryListTest {

    @Test
    fun listShowsEachNovelsLatestChapterAndRemovalsTakeEntriesOut() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val driver = AndroidSqliteDriver(NovelDatabase.Schema, context, null)
        val db = NovelDatabase(driver, testAdapter, testAdapter)
        val handler = AndroidNovelDatabaseHandler(db, driver)
        val history = NovelHistoryRepositoryImpl(handler)
        val novels = NovelRepositoryImpl(handler, AchievementEventBus())
        val chapters = NovelChapterRepositoryImpl(handler)
        // Inserts a novel at source 1 with url "/title" and count chapters numbered 1.0 upward. It
        // returns their ids in chapter-number order, so destructuring picks the first and second.
        fun chaptersOf(title: String, count: Int): List<Long> = runBlocking {
            val id = novels.insertNovel(Novel.create().copy(source = 1, url = "/$title", title = title))!!
            repeat(count) { i -> db.novel_chaptersQueries.insert(id, "/$title/$i", "c$i", null, false, false, 0, i + 1.0, i.toLong(), 0, 0, null, 1) }
            chapters.getChapterByNovelId(id).sortedBy { it.chapterNumber }.map { it.id }
        }
        val (lord1, lord2) = chaptersOf("Lord", 2)
        val (slave1) = chaptersOf("Slave", 1)
        // Read times of 1000, 2000 and 3000 ms make lord2 newest, slave1 middle and lord1 oldest,
        // which fixes the orders expected below.
        history.upsertNovelHistory(lord1, Date(1_000), 10)
        history.upsertNovelHistory(slave1, Date(2_000), 10)
        history.upsertNovelHistory(lord2, Date(3_000), 10)

        suspend fun list(query: String = "") = history.getNovelHistory(query).first().map { it.title to it.chapterId }

        // Lord appears once, with lord2, because only a novel's latest read is listed; the older
        // lord1 entry is hidden, not lost.
        assertEquals(listOf("Lord" to lord2, "Slave" to slave1), list())
        // A lowercase "sla" still matches "Slave", so the title filter ignores case.
        assertEquals(listOf("Slave" to slave1), list("sla"))

        // Removing the newest entry shows the novel's chapter read before it.
        history.resetNovelHistory(history.getNovelHistory("").first().first().id)
        assertEquals(listOf("Slave" to slave1, "Lord" to lord1), list())

        // Resetting by novel id removes Lord's remaining lord1 entry as well, leaving only Slave.
        history.resetHistoryByNovelId(novels.getNovelByUrlAndSourceId(1, "/Lord")!!.id)
        assertEquals(listOf("Slave" to slave1), list())

        assertTrue(history.deleteAllNovelHistory())
        assertEquals(emptyList<Pair<String, Long>>(), list())
        driver.close()
    }
}
