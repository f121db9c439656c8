/*
 * Checks the manga Database on Robolectric SQLite, with in-memory drivers for the repository
 * tests. Series, manga, history and external metadata go through AndroidMangaDatabaseHandler, and
 * some rows are seeded by the generated queries. The last two tests work on schema versions: one
 * lowers user_version in a named database file and reopens it. The other strips a fresh schema
 * back to what it treats as version 42, migrates it to 48 and compares the mangas columns with a
 * fresh database.
 */
package tachiyomi.data

import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.manga.AndroidMangaDatabaseHandler
import tachiyomi.data.series.manga.MangaSeriesRepositoryImpl
import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.data.entries.manga.MangaRepositoryImpl
import tachiyomi.data.history.manga.MangaHistoryRepositoryImpl
import tachiyomi.data.metadata.MangaExternalMetadataCache
import tachiyomi.domain.metadata.model.ExternalMetadata
import tachiyomi.domain.metadata.model.MetadataContentType
import tachiyomi.domain.metadata.model.MetadataSource
import tachiyomi.domain.entries.manga.model.MangaUpdate
import eu.kanade.tachiyomi.source.model.UpdateStrategy
import tachiyomi.domain.series.manga.model.MangaSeries
import tachiyomi.domain.series.manga.model.MangaSeriesEntry
import tachiyomi.domain.series.model.SeriesCoverMode

@RunWith(RobolectricTestRunner::class)
class MangaDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun seriesRoundTripThroughTheRepository() = runBlocking {
        val driver = AndroidSqliteDriver(Database.Schema, context, null)
        val db = Database(driver, testAdapter, testAdapter)
        val handler = AndroidMangaDatabaseHandler(db, driver)
        // The series repository reads manga through a manga repository on the same handler, so
        // both see one database.
        val repository = MangaSeriesRepositoryImpl(handler, MangaRepositoryImpl(handler, AchievementEventBus()))
        // Built with id 0; the round trip matches only after the id returned by insertSeries is
        // copied in.
        val series = MangaSeries(0, "Saga", null, 0, 1, 100, 0, false, SeriesCoverMode.ENTRY, 7)

        val id = repository.insertSeries(series)
        assertEquals(series.copy(id = id), repository.getSeriesById(id).first())

        repository.updateSeries(series.copy(id = id, title = "Saga II", description = "two", pinned = true))
        val updated = repository.getSeriesById(id).first()!!
        assertEquals("Saga II", updated.title)
        assertEquals("two", updated.description)
        assertTrue(updated.pinned)

        // Inserted for manga 41 and then 42, yet listed 42 first: the list does not follow
        // insertion order, and 42's entry carries the lower third argument.
        repository.insertEntry(MangaSeriesEntry(0, id, 2, 41))
        repository.insertEntry(MangaSeriesEntry(0, id, 1, 42))
        assertEquals(listOf(42L, 41L), repository.getEntriesForSeries(id).first().map { it.mangaId })
        assertEquals(updated, repository.getSeriesForManga(41))

        // A series lists only the entries whose manga is in the library.
        db.mangasQueries.insert(1, "/m", null, null, null, "", null, "M", 0, null, true, false, null, null, true, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
        repository.insertEntry(MangaSeriesEntry(0, id, 3, 1))
        assertEquals(listOf(1L), repository.getLibrarySeriesWithEntries().first().single().mangas.map { it.manga.id })

        // deleteEntry takes a manga id: removing 41 leaves 42 and 1 across all series.
        repository.deleteEntry(41)
        assertEquals(setOf(42L, 1L), repository.getAllMangaIdsInAnySeries().first())
        repository.deleteSeries(id)
        assertNull(repository.getSeriesById(id).first())
        driver.close()
    }

    @Test
    fun mangaRoundTripThroughTheRepositoryAndTheLibraryView() = runBlocking {
        val driver = AndroidSqliteDriver(Database.Schema, context, null)
        val db = Database(driver, testAdapter, testAdapter)
        val repository = MangaRepositoryImpl(AndroidMangaDatabaseHandler(db, driver), AchievementEventBus())
        // Seeded with the generated query; the new id is read back right after.
        db.mangasQueries.insert(2, "/m/7", "Art", "Auth", null, "", listOf("Action"), "Blade", 1, null, true, false, null, null, true, 0, 0, 0, 5, UpdateStrategy.ONLY_FETCH_ONCE, 0, 0, -1.0)
        val id = db.mangasQueries.selectLastInsertedRowId().executeAsOne()
        // One chapter for that manga, which its library row counts as total, read and bookmarked.
        db.chaptersQueries.insert(id, "/c1", "1", "Team", true, true, 0, 1.0, 0, 9, 0, 1)

        val manga = repository.getMangaById(id)
        assertEquals(listOf("Blade", "Art", listOf("Action"), UpdateStrategy.ONLY_FETCH_ONCE), listOf(manga.title, manga.artist, manga.genre, manga.updateStrategy))
        val library = repository.getLibraryMangaAsFlow().first().single()
        assertEquals(listOf(id, 1L, 1L, 1L), listOf(library.id, library.totalChapters, library.readCount, library.bookmarkCount))

        // updateManga reports true, and notes and genre both change in the one update.
        assertTrue(repository.updateManga(MangaUpdate(id = id, notes = "keep", genre = listOf("Action", "Drama"))))
        assertEquals("keep", repository.getMangaById(id).notes)
        assertEquals(listOf("Action", "Drama"), repository.getMangaById(id).genre)
        repository.updateManga(MangaUpdate(id = id, favorite = false))
        assertEquals(emptyList<Any>(), repository.getLibraryMangaAsFlow().first())
        driver.close()
    }

    @Test
    fun externalMetadataIsCachedPerServiceAndGoesStaleUnlessMatchedByHand() = runBlocking {
        val driver = AndroidSqliteDriver(Database.Schema, context, null)
        val cache = MangaExternalMetadataCache(AndroidMangaDatabaseHandler(Database(driver, testAdapter, testAdapter), driver))
        // 31 days back, in Long milliseconds, is past the staleness cut-off.
        val old = System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000
        // get takes the content type, local id 5 and source together as the key.
        val anilist = ExternalMetadata(MetadataContentType.MANGA, 5, MetadataSource.ANILIST, 77, 8.1, "MANGA", "RELEASING", "https://c", null, "Blade", old, false)

        cache.upsert(anilist)
        // The same manga and age under another source, marked as matched by hand: both rows
        // coexist, and isStale is false for this one despite its age.
        cache.upsert(anilist.copy(source = MetadataSource.SHIKIMORI, remoteId = 12, isManualMatch = true))
        assertEquals(anilist, cache.get(MetadataContentType.MANGA, 5, MetadataSource.ANILIST))
        assertTrue(cache.get(MetadataContentType.MANGA, 5, MetadataSource.ANILIST)!!.isStale())
        assertEquals(false, cache.get(MetadataContentType.MANGA, 5, MetadataSource.SHIKIMORI)!!.isStale())
        // The content type is part of the key, so ANIME finds nothing for the same id and source.
        assertNull(cache.get(MetadataContentType.ANIME, 5, MetadataSource.ANILIST))

        cache.upsert(anilist.copy(score = 9.0, updatedAt = System.currentTimeMillis()))
        assertEquals(9.0, cache.get(MetadataContentType.MANGA, 5, MetadataSource.ANILIST)!!.score)
        driver.close()
    }

    @Test
    fun historyAddsUpReadingTimeAndKnowsTheLastRead() = runBlocking {
        val driver = AndroidSqliteDriver(Database.Schema, context, null)
        val db = Database(driver, testAdapter, testAdapter)
        val history = MangaHistoryRepositoryImpl(AndroidMangaDatabaseHandler(db, driver))
        db.mangasQueries.insert(1, "/m", null, null, null, "", null, "Blade", 0, null, true, false, null, null, true, 0, 0, 0, 5, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
        val mangaId = db.mangasQueries.selectLastInsertedRowId().executeAsOne()
        val (c1, c2) = listOf("/c1", "/c2").mapIndexed { i, url ->
            db.chaptersQueries.insert(mangaId, url, url, null, false, false, 0, i + 1.0, i.toLong(), 0, 0, 1)
            db.mangasQueries.selectLastInsertedRowId().executeAsOne()
        }

        // Upserting the same chapter adds the new duration to the stored one: 30 + 45 = 75 for c1,
        // while c2 keeps its 5.
        history.upsertMangaHistory(c1, java.util.Date(1_000), 30)
        history.upsertMangaHistory(c1, java.util.Date(2_000), 45)
        history.upsertMangaHistory(c2, java.util.Date(3_000), 5)

        assertEquals(mapOf(c1 to 75L, c2 to 5L), history.getHistoryByMangaId(mangaId).associate { it.chapterId to it.readDuration })
        // The latest read time, 3,000 ms for c2, picks the last entry, which carries the manga's
        // id and title.
        val last = history.getLastMangaHistory()!!
        assertEquals(listOf(c2, mangaId, "Blade", java.util.Date(3_000)), listOf(last.chapterId, last.mangaId, last.title, last.readAt))
        driver.close()
    }

    /** A database left at version 47 gets the extension_store table when the app opens it. */
    @Test
    fun openingAVersion47DatabaseRunsTheUpgrade() {
        // A named file outlives the first driver, unlike the in-memory ones, so the second driver
        // reopens the same database.
        val name = "manga-upgrade.db"
        AndroidSqliteDriver(Database.Schema, context, name).use { driver ->
            driver.execute(null, "DROP TABLE extension_store", 0)
            driver.execute(null, "PRAGMA user_version = 47", 0)
        }
        AndroidSqliteDriver(Database.Schema, context, name).use { driver ->
            val tables = driver.executeQuery(
                null,
                "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = 'extension_store'",
                { cursor -> app.cash.sqldelight.db.QueryResult.Value(if (cursor.next().value) cursor.getLong(0) else 0L) },
                0,
            ).value
            assertEquals(1L, tables)
        }
    }

    /** A database left at version 42 (no notes yet) is upgraded to a fresh install's manga table, column order too. */
    @Test
    fun upgradeFromVersion42GivesTheFreshMangaTable() {
        val old = AndroidSqliteDriver(Database.Schema, context, null)
        // Dropped before the columns, since SQLite's DROP COLUMN fails on any column a trigger
        // uses.
        old.execute(null, "DROP TRIGGER update_manga_version", 0)
        (listOf("notes") + listOf("title", "artist", "author", "description", "genre", "status").map { "custom_$it" })
            .forEach { old.execute(null, "ALTER TABLE mangas DROP COLUMN $it", 0) }
        // These columns are removed as well, so the migration can add them without finding them
        // already present.
        listOf("feed_saved_search DROP COLUMN media_type", "feed_saved_search DROP COLUMN listing_type", "saved_search DROP COLUMN media_type")
            .forEach { old.execute(null, "ALTER TABLE $it", 0) }
        // One existing row with a description and a title, to see what migration keeps.
        old.execute(null, "INSERT INTO mangas(source, url, description, title, status, favorite, initialized, viewer, chapter_flags, cover_last_modified, date_added) VALUES (1, '/m', 'd', 'Kept', 0, 1, 1, 0, 0, 0, 0)", 0)
        Database.Schema.migrate(old, 42, 48)

        fun columns(driver: AndroidSqliteDriver) = driver.executeQuery(
            null,
            "SELECT name FROM pragma_table_info('mangas')",
            { cursor -> app.cash.sqldelight.db.QueryResult.Value(buildList { while (cursor.next().value) add(cursor.getString(0)) }) },
            0,
        ).value
        assertEquals(columns(AndroidSqliteDriver(Database.Schema, context, null)), columns(old))
        val manga = Database(old, testAdapter, testAdapter).mangasQueries.getMangaById(1).executeAsOne()
        // Description and title survive, and the notes column added by migration reads as an empty
        // string, not null.
        assertEquals(listOf("d", "", "Kept"), listOf(manga.description, manga.notes, manga.title))
        old.close()
    }
}
