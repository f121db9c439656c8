package tachiyomi.data

import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.manga.AndroidMangaDatabaseHandler
import tachiyomi.data.series.manga.MangaSeriesRepositoryImpl
import tachiyomi.domain.entries.manga.repository.MangaRepository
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
        val library = object : MangaRepository {
            override fun getLibraryMangaAsFlow() = flowOf(emptyList<tachiyomi.domain.entries.manga.model.LibraryManga>())
        }
        val repository = MangaSeriesRepositoryImpl(AndroidMangaDatabaseHandler(db, driver), library)
        val series = MangaSeries(0, "Saga", null, 0, 1, 100, 0, false, SeriesCoverMode.ENTRY, 7)

        val id = repository.insertSeries(series)
        assertEquals(series.copy(id = id), repository.getSeriesById(id).first())

        repository.updateSeries(series.copy(id = id, title = "Saga II", description = "two", pinned = true))
        val updated = repository.getSeriesById(id).first()!!
        assertEquals("Saga II", updated.title)
        assertEquals("two", updated.description)
        assertTrue(updated.pinned)

        repository.insertEntry(MangaSeriesEntry(0, id, 2, 41))
        repository.insertEntry(MangaSeriesEntry(0, id, 1, 42))
        assertEquals(listOf(42L, 41L), repository.getEntriesForSeries(id).first().map { it.mangaId })
        assertEquals(updated, repository.getSeriesForManga(41))

        repository.deleteEntry(41)
        assertEquals(setOf(42L), repository.getAllMangaIdsInAnySeries().first())
        repository.deleteSeries(id)
        assertNull(repository.getSeriesById(id).first())
        driver.close()
    }

    /** A database left at version 47 gets the extension_store table when the app opens it. */
    @Test
    fun openingAVersion47DatabaseRunsTheUpgrade() {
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
}
