/*
 * Drives AnixartImportScreenModel from CSV to library over in-memory implementations. These are a
 * catalogue that filters a title list by the query, an AnimeRepository kept in a list and a map,
 * and a category repository with fixed categories. The first test walks through the preflight,
 * source choice, matching, review and an in-process import, then inspects the stored anime. The
 * second test feeds a two-column file and a header-only file and checks the error states. After
 * each step that starts work, the main looper is idled before the state is read.
 */
package eu.kanade.presentation.more.settings.screen.anixart

import android.os.Looper
import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.animesource.model.AnimeFilterList
import eu.kanade.tachiyomi.animesource.model.AnimesPage
import eu.kanade.tachiyomi.animesource.model.SAnime
import eu.kanade.tachiyomi.data.anixart.AnixartTrackerSync
import eu.kanade.tachiyomi.data.anixart.ImportAnixartEntries
import eu.kanade.tachiyomi.data.track.shikimori.ShikimoriApi
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tachiyomi.data.anixart.AnixartStatus
import tachiyomi.data.anixart.AnixartSourceHints
import tachiyomi.domain.category.anime.interactor.GetAnimeCategories
import tachiyomi.domain.category.anime.interactor.SetAnimeCategories
import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.entries.anime.interactor.GetAnimeByUrlAndSourceId
import tachiyomi.domain.entries.anime.interactor.NetworkToLocalAnime
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.model.AnimeUpdate
import tachiyomi.domain.entries.anime.repository.AnimeRepository

@RunWith(RobolectricTestRunner::class)
class AnixartImportScreenModelTest {

    private class CatalogueSource(override val id: Long, override val name: String, val titles: List<String>) : AnimeCatalogueSource {
        override val lang = "ru"
        override val supportsLatest = false
        override fun getFilterList() = AnimeFilterList()
        /**
         * Returns, as one page with no next page, every title that contains the query, ignoring
         * case. Each url is built from the title's hash, so the same title always gets the same
         * url.
         */
        override suspend fun getSearchAnime(page: Int, query: String, filters: AnimeFilterList) = AnimesPage(
            titles.filter { it.contains(query, ignoreCase = true) }.map { t ->
                SAnime.create().apply { url = "/anime/${t.hashCode()}"; title = t }
            },
            false,
        )
    }

    /**
     * Keeps anime in a list and category links in a map; only the members below do any work.
     */
    private class Library : AnimeRepository {
        override fun getLibraryAnimeAsFlow() = kotlinx.coroutines.flow.emptyFlow<List<tachiyomi.domain.library.anime.LibraryAnime>>()
        val animes = mutableListOf<Anime>()
        val categories = mutableMapOf<Long, List<Long>>()
        override suspend fun getAnimeByUrlAndSourceId(url: String, sourceId: Long) = animes.firstOrNull { it.url == url && it.source == sourceId }
        override suspend fun getAnimeById(id: Long) = animes.first { it.id == id }
        override fun getAnimeByIdAsFlow(id: Long) = kotlinx.coroutines.flow.flowOf(animes.first { it.id == id })
        /**
         * The id is the list size plus one at insert time, so the first insert gets 1 and the
         * second 2.
         */
        override suspend fun insertAnime(anime: Anime): Long = (animes.size + 1L).also { animes += anime.copy(id = it) }
        override suspend fun updateAnime(update: AnimeUpdate): Boolean {
            val i = animes.indexOfFirst { it.id == update.id }
            // Only favorite is taken from the update, and a null favorite keeps the current value.
            animes[i] = animes[i].copy(favorite = update.favorite ?: animes[i].favorite)
            return true
        }
        /**
         * Replaces any earlier category list for that anime.
         */
        override suspend fun setAnimeCategories(animeId: Long, categoryIds: List<Long>) { categories[animeId] = categoryIds }
        override fun getAnimeSeasonsByIdAsFlow(parentId: Long) = kotlinx.coroutines.flow.flowOf(getAnimeSeasons(parentId))
        override suspend fun getAnimeSeasonsById(parentId: Long) = getAnimeSeasons(parentId)
        override suspend fun removeParentIdByIds(ids: List<Long>) = Unit
        /**
         * Seasons are the stored anime whose parentId equals the given id.
         */
        private fun getAnimeSeasons(parentId: Long) = animes.filter { it.parentId == parentId }
    }

    /**
     * A header and two data rows. The first row carries "Naruto" in its third column; the second
     * leaves that column and the next two empty.
     */
    private val csv = "№,Название,Оригинал,Другие,Избранное,Статус,Оценка\n" +
        "1,Наруто,Naruto,,Добавлено,Смотрю,5\n" +
        "2,Безымянное,,,,Брошено,\n"

    @Test
    fun `csv to review to library`() = runBlocking {
        val library = Library()
        // The catalogue holds "Naruto" and "Naruto Shippuden", so a search for "Naruto" returns
        // both.
        val source = CatalogueSource(10, "Аниме каталог", listOf("Naruto", "Naruto Shippuden"))
        val model = AnixartImportScreenModel(
            openStream = { csv.byteInputStream() },
            sourceManager = object : tachiyomi.domain.source.anime.service.AnimeSourceManager {
                override fun get(sourceKey: Long): AnimeSource? = source.takeIf { it.id == sourceKey }
                override fun getCatalogueSources() = listOf<AnimeCatalogueSource>(source)
            },
            getAnimeCategories = GetAnimeCategories(
                object : AnimeCategoryRepository {
                    // Category 3 is the one later bound to the WATCHING status.
                    override suspend fun getAllAnimeCategories() = listOf(Category(3, "Смотрю", 1, 0, false, false))
                    override suspend fun getCategoriesByAnimeId(animeId: Long) = emptyList<Category>()
                },
            ),
            importEntries = ImportAnixartEntries(
                GetAnimeByUrlAndSourceId(library),
                NetworkToLocalAnime(library),
                library,
                SetAnimeCategories(library),
            ),
            trackerSync = AnixartTrackerSync(ShikimoriApi(OkHttpClient())),
        )
        // Idling the main looper runs the work the constructor started, so the state has reached
        // PickSources before it is cast.
        shadowOf(Looper.getMainLooper()).idle()
        val pick = model.state.value as AnixartImportScreenModel.State.PickSources
        // Two data rows in total, one counted in mumeiRows, and not a large import.
        assertEquals(AnixartImportScreenModel.PreflightInfo(totalRows = 2, mumeiRows = 1, largeImport = false), pick.preflight)
        // The only source gets RECOMMENDED from AnixartSourceHints.
        assertEquals(AnixartSourceHints.Recommendation.RECOMMENDED, pick.sources.single().recommendation)

        model.startMatching()
        assertTrue(model.state.value is AnixartImportScreenModel.State.PickSources) // no source chosen yet
        model.toggleSource(10)
        // Rows with WATCHING status will be put in category 3.
        model.setStatusCategory(AnixartStatus.WATCHING, 3L)
        model.startMatching()
        shadowOf(Looper.getMainLooper()).idle()
        val review = model.state.value as AnixartImportScreenModel.State.Review
        // The first row is matched and preselected, and the second is not. The report later counts
        // that second row as one with no match.
        assertEquals(listOf(true, false), review.items.map { it.selected })
        assertEquals(1, model.selectedCount())

        // The import button's action builds the plan from the review and imports in-process.
        AnixartImportLambda(model, 4).invoke()
        // Idling again lets the import run to the Done state.
        shadowOf(Looper.getMainLooper()).idle()
        val done = model.state.value as AnixartImportScreenModel.State.Done
        // One anime added, none already present and none failed.
        assertEquals(ImportAnixartEntries.Report(added = 1, alreadyInLibrary = 0, failed = 0), done.report)
        assertEquals(1, done.matchingReport.noMatch)
        val anime = library.animes.single()
        // The stored anime is titled "Naruto" and marked favorite.
        assertEquals("Naruto" to true, anime.title to anime.favorite)
        // Its categories are exactly [3], from the WATCHING mapping.
        assertEquals(listOf(3L), library.categories[anime.id])
        // Done reports no background job for this import.
        assertFalse(done.backgroundJob)
    }

    @Test
    fun `a broken file and an empty file end in their errors`() {
        // Builds a model over the given text with no sources and no categories, idles the looper,
        // and returns whatever state it reached.
        fun load(text: String): AnixartImportScreenModel.State {
            val model = AnixartImportScreenModel(
                openStream = { text.byteInputStream() },
                sourceManager = object : tachiyomi.domain.source.anime.service.AnimeSourceManager {
                    override fun get(sourceKey: Long): AnimeSource? = null
                    override fun getCatalogueSources() = emptyList<AnimeCatalogueSource>()
                },
                getAnimeCategories = GetAnimeCategories(
                    object : AnimeCategoryRepository {
                        override suspend fun getAllAnimeCategories() = emptyList<Category>()
                        override suspend fun getCategoriesByAnimeId(animeId: Long) = emptyList<Category>()
                    },
                ),
                importEntries = ImportAnixartEntries(
                    GetAnimeByUrlAndSourceId(Library()),
                    NetworkToLocalAnime(Library()),
                    Library(),
                    SetAnimeCategories(Library()),
                ),
                trackerSync = AnixartTrackerSync(ShikimoriApi(OkHttpClient())),
            )
            shadowOf(Looper.getMainLooper()).idle()
            return model.state.value
        }
        // A two-column header with one row gives INVALID.
        assertEquals(AnixartImportScreenModel.State.Error(AnixartImportScreenModel.ErrorKind.INVALID), load("a,b\n1,2\n"))
        // A header with as many columns as the real export's header, but no data rows, gives
        // EMPTY.
        assertEquals(AnixartImportScreenModel.State.Error(AnixartImportScreenModel.ErrorKind.EMPTY), load("a,b,c,d,e,f,g\n"))
    }
}
