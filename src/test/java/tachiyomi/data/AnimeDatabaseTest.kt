package tachiyomi.data

import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.anilist.AnilistMetadataCache
import tachiyomi.data.handlers.anime.AndroidAnimeDatabaseHandler
import tachiyomi.domain.anilist.model.AnilistMetadata
import tachiyomi.mi.data.AnimeDatabase

@RunWith(RobolectricTestRunner::class)
class AnimeDatabaseTest {
    private fun cache(): AnilistMetadataCache {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val driver = AndroidSqliteDriver(AnimeDatabase.Schema, context, null)
        return AnilistMetadataCache(AndroidAnimeDatabaseHandler(AnimeDatabase(driver, testAdapter, testAdapter), driver))
    }

    @Test
    fun anilistCacheRoundTrip() = runBlocking {
        val cache = cache()
        val entry = AnilistMetadata(7, 21, 8.6, "TV", "FINISHED", "https://img/21.jpg", "Frieren", System.currentTimeMillis(), false)

        cache.upsert(entry)
        assertEquals(entry, cache.get(7))

        cache.upsert(entry.copy(score = 9.1, isManualMatch = true))
        assertEquals(entry.copy(score = 9.1, isManualMatch = true), cache.get(7))

        cache.delete(7)
        assertNull(cache.get(7))
    }

    @Test
    fun staleEntriesGoButManualMatchesStay() = runBlocking {
        val cache = cache()
        val old = System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000
        cache.upsert(AnilistMetadata(1, 10, null, null, null, null, "a", old, false))
        cache.upsert(AnilistMetadata(2, 20, null, null, null, null, "b", old, true))
        cache.upsert(AnilistMetadata(3, 30, null, null, null, null, "c", System.currentTimeMillis(), false))

        cache.deleteStaleEntries()

        assertNull(cache.get(1))
        assertEquals(20L, cache.get(2)?.anilistId)
        assertEquals(30L, cache.get(3)?.anilistId)
    }

    /** The anime table's column order is the one the given animes queries read back. */
    @Test
    fun animeRowWrittenAndReadByTheAnimesQueries() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val driver = AndroidSqliteDriver(AnimeDatabase.Schema, context, null)
        val db = AnimeDatabase(driver, testAdapter, testAdapter)
        db.animesQueries.insert(
            4, "/a/1", null, "Studio", "desc", "", listOf("Drama"), "Frieren", 2, "https://img", true, true, 100, 200, true,
            0, 0, 0, 5, eu.kanade.tachiyomi.animesource.model.AnimeUpdateStrategy.ALWAYS_UPDATE, 0, 7,
            eu.kanade.tachiyomi.animesource.model.FetchType.Seasons, null, 0, 1.0, 0, null, 0,
        )
        val row = db.animesQueries.getAnimeByUrlAndSource("/a/1", 4) { _, _, _, _, author, _, _, genre, title, _, _, favorite, pinned, lastUpdate, _, _, _, _, _, _, _, _, _, _, _, _, _, _, fetchType, _, _, _, _, _, _, _, _, _, _, _, _ ->
            listOf(author, genre, title, favorite, pinned, lastUpdate, fetchType)
        }.executeAsOne()
        assertEquals(listOf("Studio", listOf("Drama"), "Frieren", true, true, 100L, eu.kanade.tachiyomi.animesource.model.FetchType.Seasons), row)
        driver.close()
    }
}
