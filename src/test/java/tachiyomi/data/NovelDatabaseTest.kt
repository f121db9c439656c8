/*
 * Checks the novel database on Robolectric SQLite, each test creating its own in-memory
 * NovelDatabase and AndroidNovelDatabaseHandler. Plugins, chapters, novels, series, categories and
 * history are written through their repositories or the domain interactors, with some rows seeded
 * by generated queries or raw SQL. They are then read back to check ordering, filtering, library
 * views and summed values.
 */
package tachiyomi.data

import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.data.entries.novel.NovelRepositoryImpl
import tachiyomi.data.extension.novel.NovelPluginRepositoryImpl
import tachiyomi.data.history.novel.NovelHistoryRepositoryImpl
import tachiyomi.data.category.novel.NovelCategoryRepositoryImpl
import tachiyomi.domain.category.novel.interactor.SetNovelCategories
import tachiyomi.data.series.novel.NovelSeriesRepositoryImpl
import tachiyomi.domain.series.novel.interactor.AddNovelsToSeries
import tachiyomi.domain.series.novel.interactor.CreateNovelSeries
import tachiyomi.domain.series.novel.interactor.GetLibraryNovelSeries
import tachiyomi.domain.series.novel.interactor.GetNovelIdsInAnySeries
import kotlinx.coroutines.flow.first
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate
import tachiyomi.data.items.novelchapter.NovelChapterRepositoryImpl
import tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate
import tachiyomi.data.handlers.novel.AndroidNovelDatabaseHandler
import tachiyomi.domain.extension.novel.model.NovelPlugin
import tachiyomi.novel.data.NovelDatabase

@RunWith(RobolectricTestRunner::class)
class NovelDatabaseTest {
    @Test
    fun pluginRoundTripThroughTheRepository() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val driver = AndroidSqliteDriver(NovelDatabase.Schema, context, null)
        val repository = NovelPluginRepositoryImpl(AndroidNovelDatabaseHandler(NovelDatabase(driver, testAdapter, testAdapter), driver))
        // An installed plugin whose first argument is the id that delete later takes.
        val plugin = NovelPlugin.Installed(
            "royalroad", "Royal Road", "https://www.royalroad.com", "en", 3, "1.0.3", "https://repo/royalroad.js",
            null, null, ".x{}", true, "abc", "https://repo", "Main",
        )

        repository.upsert(plugin)
        // getAll returns an equal value, so every field survives the round trip.
        assertEquals(listOf(plugin), repository.getAll())

        // The same id replaces the row.
        repository.upsert(plugin.copy(versionCode = 5, versionName = "1.0.5", hasSettings = false))
        assertEquals(listOf(plugin.copy(versionCode = 5, versionName = "1.0.5", hasSettings = false)), repository.getAll())

        repository.delete("royalroad")
        assertEquals(emptyList<NovelPlugin.Installed>(), repository.getAll())
        driver.close()
    }

    @Test
    fun chaptersReadAndUpdateThroughTheRepositoryWithTheScanlatorFilter() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val driver = AndroidSqliteDriver(NovelDatabase.Schema, context, null)
        val db = NovelDatabase(driver, testAdapter, testAdapter)
        val repository = NovelChapterRepositoryImpl(AndroidNovelDatabaseHandler(db, driver))
        // Three chapters for novel 9, each with a team and an order value; the unfiltered list
        // follows that value ascending (/c1 with 1, /c0 with 2, /c2 with 3), not the insert order.
        listOf("Team A" to 2L, "Team B" to 1L, "Team A" to 3L).forEachIndexed { i, (team, order) ->
            db.novel_chaptersQueries.insert(9, "/c$i", "Chapter $i", team, false, false, 0, i + 1.0, order, 0, 0, null, 1)
        }
        // Excluding Team B for novel 9 hides /c1, but only when the filter is asked for.
        db.novel_excluded_scanlatorsQueries.insert(9, "Team B")

        assertEquals(listOf("/c1", "/c0", "/c2"), repository.getChapterByNovelId(9).map { it.url })
        val shown = repository.getChapterByNovelId(9, applyScanlatorFilter = true)
        assertEquals(listOf("/c0", "/c2"), shown.map { it.url })

        // shown[0] is /c0, and only it is marked read with lastPageRead 4.
        repository.updateChapter(NovelChapterUpdate(id = shown[0].id, read = true, lastPageRead = 4))
        // Each update in the list is applied: both shown chapters become bookmarked, while the
        // read flag set just before is left as it was.
        repository.updateAllChapters(shown.map { NovelChapterUpdate(id = it.id, bookmark = true) })
        val updated = repository.getChapterByNovelId(9, applyScanlatorFilter = true)
        assertEquals(listOf(true, false), updated.map { it.read })
        assertEquals(4L, updated[0].lastPageRead)
        assertEquals(listOf(true, true), updated.map { it.bookmark })
        driver.close()
    }

    @Test
    fun novelRoundTripThroughTheRepositoryAndTheLibraryView() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val driver = AndroidSqliteDriver(NovelDatabase.Schema, context, null)
        val db = NovelDatabase(driver, testAdapter, testAdapter)
        val repository = NovelRepositoryImpl(AndroidNovelDatabaseHandler(db, driver), AchievementEventBus())
        // Novel.create() gives the defaults; only the fields named here are set.
        val novel = Novel.create().copy(source = 3, url = "/n/1", title = "Lord", genre = listOf("Fantasy", "Isekai"), favorite = true, dateAdded = 10)

        // insertNovel returns the new id or null; the round trip compares against the novel with
        // that id copied in.
        val id = repository.insertNovel(novel)!!
        assertEquals(novel.copy(id = id), repository.getNovelById(id))
        assertEquals(id, repository.getNovelByUrlAndSourceId(3, "/n/1")?.id)

        // Two chapters whose flags and one time value differ; the library row reports 2 total, 1
        // read, 1 bookmarked and 30, the value given to the second chapter.
        db.novel_chaptersQueries.insert(id, "/c1", "One", null, true, false, 0, 1.0, 0, 20, 0, null, 1)
        db.novel_chaptersQueries.insert(id, "/c2", "Two", null, false, true, 0, 2.0, 1, 30, 0, null, 1)
        val library = repository.getLibraryNovel().single()
        assertEquals(listOf(2L, 1L, 1L, 30L), listOf(library.totalChapters, library.readCount, library.bookmarkCount, library.chapterFetchedAt))

        repository.updateNovel(NovelUpdate(id = id, notes = "re-read", status = 2))
        // Metadata edits go to the display fields: displayTitle and displayGenre change while
        // title stays as inserted.
        repository.updateNovelMetadata(id, "Lord (TL)", null, null, listOf("Drama"), null)
        val updated = repository.getNovelById(id)
        assertEquals(listOf("re-read", 2L, "Lord (TL)", listOf("Drama")), listOf(updated.notes, updated.status, updated.displayTitle, updated.displayGenre))
        assertEquals("Lord", updated.title)

        // Taking it out of the library leaves the row but empties the library view.
        repository.updateAllNovel(listOf(NovelUpdate(id, false)))
        assertEquals(emptyList<Any>(), repository.getLibraryNovel())
        assertEquals(emptyList<Any>(), repository.getNovelFavorites())
        driver.close()
    }

    @Test
    fun novelSeriesThroughTheInteractors() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val driver = AndroidSqliteDriver(NovelDatabase.Schema, context, null)
        val handler = AndroidNovelDatabaseHandler(NovelDatabase(driver, testAdapter, testAdapter), driver)
        val novels = NovelRepositoryImpl(handler, AchievementEventBus())
        val series = NovelSeriesRepositoryImpl(handler, novels)
        // Three favorite novels inserted in order; their ids become a, b and c.
        val (a, b, c) = listOf("/a", "/b", "/c").map { novels.insertNovel(Novel.create().copy(source = 1, url = it, title = it, favorite = true))!! }

        // The series starts with b and then a, an order set by this list, not by id.
        val id = CreateNovelSeries(series).await("Saga", listOf(b, a))
        // c joins at the end; a is already in the series and is not added twice.
        AddNovelsToSeries(series).await(id, listOf(c, a))

        val library = GetLibraryNovelSeries(series).subscribe().first().single()
        assertEquals("Saga", library.series.title)
        // b, a, c: the creation order with c appended.
        assertEquals(listOf(b, a, c), library.novels.map { it.id })
        // Each of the three ids appears once in the set.
        assertEquals(setOf(a, b, c), GetNovelIdsInAnySeries(series).subscribe().first())
        driver.close()
    }

    @Test
    fun categoriesOfANovelAreReplacedAndTheLibraryListsItOncePerCategory() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val driver = AndroidSqliteDriver(NovelDatabase.Schema, context, null)
        val handler = AndroidNovelDatabaseHandler(NovelDatabase(driver, testAdapter, testAdapter), driver)
        val novels = NovelRepositoryImpl(handler, AchievementEventBus())
        val categories = NovelCategoryRepositoryImpl(handler)
        // Raw inserts of two categories with sort 0 and 1; the ids they get, 1 and 2, are the ones
        // used below. The 2 passed to execute is the parameter count, and the binder indexes start
        // at 0.
        listOf("Reading", "Later").forEachIndexed { i, name ->
            driver.execute(null, "INSERT INTO novel_categories(name, sort, flags) VALUES (?, ?, 0)", 2) {
                bindString(0, name)
                bindLong(1, i.toLong())
            }
        }
        val id = novels.insertNovel(Novel.create().copy(source = 1, url = "/n", title = "N", favorite = true))!!

        // The novel in two categories yields one library row per category, one with category 1 and
        // one with category 2.
        SetNovelCategories(categories).await(id, listOf(1, 2))
        assertEquals(listOf("Reading", "Later"), categories.getCategoriesByNovelId(id).map { it.name })
        assertEquals(listOf(1L, 2L), novels.getLibraryNovel().map { it.category }.sorted())

        // Setting only 2 replaces the earlier set rather than adding to it.
        SetNovelCategories(categories).await(id, listOf(2))
        assertEquals(listOf("Later"), categories.getCategoriesByNovelId(id).map { it.name })
        // The default category 0 is seeded by the schema and sorts first.
        assertEquals(listOf("", "Reading", "Later"), categories.getCategories().map { it.name })
        driver.close()
    }

    @Test
    fun historyAddsUpReadingTimeAndKnowsTheLastRead() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val driver = AndroidSqliteDriver(NovelDatabase.Schema, context, null)
        val db = NovelDatabase(driver, testAdapter, testAdapter)
        val handler = AndroidNovelDatabaseHandler(db, driver)
        val history = NovelHistoryRepositoryImpl(handler)
        // Not a favorite, since only its history and chapters matter here.
        val novelId = NovelRepositoryImpl(handler, AchievementEventBus()).insertNovel(Novel.create().copy(source = 1, url = "/n", title = "Lord"))!!
        listOf("/c1", "/c2").forEachIndexed { i, url ->
            db.novel_chaptersQueries.insert(novelId, url, url, null, false, false, 0, i + 1.0, i.toLong(), 0, 0, null, 1)
        }
        // The repository lists the chapters by the order values 0 and 1 given above, so c1 and c2
        // are the ids of /c1 and /c2.
        val (c1, c2) = NovelChapterRepositoryImpl(handler).getChapterByNovelId(novelId).map { it.id }

        // Upserts add the durations per chapter: 30 + 45 = 75 for c1 and 5 for c2.
        history.upsertNovelHistory(c1, java.util.Date(1_000), 30)
        history.upsertNovelHistory(c1, java.util.Date(2_000), 45)
        history.upsertNovelHistory(c2, java.util.Date(3_000), 5)

        assertEquals(mapOf(c1 to 75L, c2 to 5L), history.getHistoryByNovelId(novelId).associate { it.chapterId to it.readDuration })
        val last = history.getLastNovelHistory()!!
        // c2, read last at 3,000 ms, is the latest entry; its number 2.0 is the i + 1.0 given to
        // the second chapter.
        assertEquals(listOf(c2, novelId, "Lord", 2.0), listOf(last.chapterId, last.novelId, last.title, last.chapterNumber))
        // The total sums every row: 75 + 5 = 80.
        assertEquals(80L, history.getTotalReadDuration())
        driver.close()
    }

    /** Chapters without a scanlator stay out of the scanlator list; two source queries of novels read their own rows. */
    @Test
    fun scanlatorsSkipChaptersWithoutOneAndTheSourceQueriesKeepTheirOwnRows() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val driver = AndroidSqliteDriver(NovelDatabase.Schema, context, null)
        val db = NovelDatabase(driver, testAdapter, testAdapter)
        // One chapter without a scanlator and one with Team A, both for novel 9.
        db.novel_chaptersQueries.insert(9, "/c0", "Zero", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
        db.novel_chaptersQueries.insert(9, "/c1", "One", "Team A", false, false, 0, 2.0, 1, 0, 0, null, 1)
        // The null scanlator is left out instead of being listed.
        assertEquals(listOf("Team A"), NovelChapterRepositoryImpl(AndroidNovelDatabaseHandler(db, driver)).getScanlatorsByNovelId(9))

        NovelRepositoryImpl(AndroidNovelDatabaseHandler(db, driver), AchievementEventBus())
            .insertNovel(Novel.create().copy(source = 3, url = "/n/1", title = "Lord", favorite = true))
        // The single favorite novel from source 3 gives a single row in the per-source count.
        assertEquals(1, db.novelsQueries.getSourceIdWithFavoriteCount().executeAsList().size)
        // Only that novel's source and url come back.
        assertEquals(listOf(3L to "/n/1"), db.novelsQueries.getAllNovelSourceAndUrl().executeAsList())
        driver.close()
    }
}
