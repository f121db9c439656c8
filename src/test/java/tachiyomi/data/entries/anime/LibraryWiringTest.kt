/*
 * Confirms under Robolectric that the App's start-up registrations in Injekt supply the library
 * repositories and interactors. It then drives one anime through the registered repository:
 * insert, read back by url and source, partial update, and category replacement. The category
 * links are checked by querying the animes.db file directly rather than through the repository.
 */
package tachiyomi.data.entries.anime

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.App
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.achievement.handler.AchievementHandler
import tachiyomi.domain.category.anime.interactor.SetAnimeCategories
import tachiyomi.domain.entries.anime.interactor.GetAnimeByUrlAndSourceId
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.model.AnimeUpdate
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.entries.novel.interactor.GetNovelWithChapters
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.series.novel.repository.NovelSeriesRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The library databases and repositories as the App registers them at start. */
@RunWith(RobolectricTestRunner::class)
class LibraryWiringTest {

    /**
     * The App that Robolectric started for this test; categoryLinks uses it to find the animes.db
     * file.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun startResolvesTheAchievementHandlerAndTheLibraryRepositories() {
        assertNotNull(Injekt.get<AchievementHandler>())
        // Two lookups returning the same object show that MangaRepository is held as one shared
        // instance, not built anew on each get.
        assertSame(Injekt.get<MangaRepository>(), Injekt.get<MangaRepository>())
        assertNotNull(Injekt.get<NovelRepository>())
        assertNotNull(Injekt.get<NovelSeriesRepository>())
        assertNotNull(Injekt.get<GetNovelWithChapters>())
        // Checks the concrete class, not just presence, so the round-trip test below exercises
        // AnimeRepositoryImpl.
        assertTrue(Injekt.get<AnimeRepository>() is AnimeRepositoryImpl)
    }

    @Test
    fun animeRoundTripsThroughTheRegisteredRepository() = runBlocking {
        val repository = Injekt.get<AnimeRepository>()
        val anime = Anime.create().copy(source = 7L, url = "/a/1", title = "Frieren", thumbnailUrl = "t.jpg", initialized = true)
        // insertAnime returns the new row id as a nullable value; the !! turns a null into a test
        // failure.
        val id = repository.insertAnime(anime)!!

        val stored = Injekt.get<GetAnimeByUrlAndSourceId>().await("/a/1", 7L)
        // Whole objects are compared with only the id filled in, so every field that insertAnime
        // wrote must come back unchanged through the interactor.
        assertEquals(anime.copy(id = id), stored)
        // The same url under source 8 finds nothing, so the lookup keys on both url and source.
        assertNull(repository.getAnimeByUrlAndSourceId("/a/1", 8L))

        // Only the given fields change.
        assertTrue(repository.updateAnime(AnimeUpdate(id, favorite = true, dateAdded = 1234L)))
        assertEquals(anime.copy(id = id, favorite = true, dateAdded = 1234L), repository.getAnimeByUrlAndSourceId("/a/1", 7L))

        // Setting categories replaces the earlier links.
        val setCategories = Injekt.get<SetAnimeCategories>()
        setCategories.await(id, listOf(1L, 2L))
        setCategories.await(id, listOf(3L))
        assertEquals(listOf(3L), categoryLinks(id))
        // An empty list clears every link; it is not treated as "no change".
        setCategories.await(id, emptyList())
        assertEquals(emptyList<Long>(), categoryLinks(id))
    }

    private fun categoryLinks(animeId: Long): List<Long> {
        // Opens the file read-only and queries the link table itself, so this check does not
        // depend on any repository method for categories.
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("animes.db").path, null, SQLiteDatabase.OPEN_READONLY)
        return db.use {
            it.rawQuery("SELECT category_id FROM animes_categories WHERE anime_id = ? ORDER BY category_id", arrayOf(animeId.toString())).use { c ->
                buildList { while (c.moveToNext()) add(c.getLong(0)) }
            }
        }
    }
}
