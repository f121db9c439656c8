/*
 * Runs the CSV import from Data storage end to end in MainActivity. A CSV with the expected header
 * is written to the cache directory, and the picker request is answered with that file through
 * Robolectric's activity shadow. A catalogue source is then chosen and searched. The source is an
 * AnimeCatalogueSource defined in the test, registered in Injekt as the only catalogue source, and
 * its search filters the mutable titles list. One test checks the review screen. The other adds
 * 101 titles, imports them through a WorkManager that runs synchronously, and then checks the
 * job's output and the repository's favorites.
 */
package eu.kanade.tachiyomi.ui.setting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.animesource.model.AnimeFilterList
import eu.kanade.tachiyomi.animesource.model.AnimesPage
import eu.kanade.tachiyomi.animesource.model.SAnime
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get
import java.io.File

/**
 * More → Settings → Data and storage → Anixart import: a picked CSV reaches the review with its matched titles;
 * more than 100 matched titles are imported by the background job.
 */
@RunWith(RobolectricTestRunner::class)
class AnixartImportStartTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    // Stand-in catalogue until the browse and extensions issues bring real sources.
    private val titles = mutableListOf("Naruto", "Naruto Shippuden")
    /**
     * Search ignores the page and filters and returns every title containing the query,
     * case-insensitively, on a single page. For example, "Naruto" matches both "Naruto" and
     * "Naruto Shippuden". Each hit's url is "/anime/" plus the title's hashCode, so tests can
     * rebuild it from the title.
     */
    private val source = object : AnimeCatalogueSource {
        override val id = 10L
        override val name = "Аниме каталог"
        override val lang = "ru"
        override val supportsLatest = false
        override fun getFilterList() = AnimeFilterList()
        override suspend fun getSearchAnime(page: Int, query: String, filters: AnimeFilterList) = AnimesPage(
            titles.filter { it.contains(query, ignoreCase = true) }.map { t ->
                SAnime.create().apply { url = "/anime/${t.hashCode()}"; title = t }
            },
            false,
        )
    }

    /** Opens the import on a picked CSV of [rows] (after its header) and searches them in the catalogue. */
    private fun pickAndSearch(rows: String) {
        // Registered on every call, before the screen opens. get returns the source only for id 10
        // and null for any other key.
        Injekt.addSingleton<AnimeSourceManager>(
            object : AnimeSourceManager {
                override fun get(sourceKey: Long): AnimeSource? = source.takeIf { it.id == sourceKey }
                override fun getCatalogueSources() = listOf<AnimeCatalogueSource>(source)
            },
        )
        // The header ends in a newline and the rows follow right after it, so each row string must
        // end with its own newline.
        val csv = File(composeRule.activity.cacheDir, "anixart.csv").apply {
            writeText("№,Название,Оригинал,Другие,Избранное,Статус,Оценка\n$rows")
        }

        composeRule.openSettings()
        composeRule.openCategory("Data storage")
        composeRule.onNodeWithText("Anixart import title").performClick()
        composeRule.waitForIdle()

        // The picker: answer the GetContent request with the file.
        val activity = shadowOf(composeRule.activity)
        // The tap must have started a GET_CONTENT request for a result. receiveResult hands the
        // file's Uri back to the activity, as a picker would.
        val request = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(csv)))
        composeRule.waitForIdle()

        // The file is read and the categories loaded off the main thread.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("Аниме каталог").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Аниме каталог").performClick()
        composeRule.onNodeWithText("Search").performClick()
        composeRule.waitForIdle()
    }

    @Test
    fun pickedCsvShowsItsTitlesInTheReview() {
        // Row 1's third column is Naruto. Text matching below is exact, so only the row title and
        // the candidate "Naruto" are counted, not "Naruto Shippuden". Row 2 has an empty third
        // column.
        pickAndSearch("1,Наруто,Naruto,,Добавлено,Смотрю,5\n2,Безымянное,,,,Брошено,\n")

        // The row title and its matched candidate.
        assertEquals(2, composeRule.onAllNodesWithText("Naruto").fetchSemanticsNodes().size)
        // The row without a match is listed under the no-match group.
        composeRule.onNodeWithText("Безымянное").assertExists()
        composeRule.onNodeWithText("Anixart import group nomatch").assertExists()
    }

    @Test
    fun moreThanAHundredMatchedRowsAreImportedByTheBackgroundJob() {
        // Installed before the import starts, so the enqueued job runs inline on the
        // SynchronousExecutor.
        WorkManagerTestInitHelper.initializeTestWorkManager(composeRule.activity, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The titles are zero-padded because search is a substring match. Unpadded, "Show 1" would
        // also match "Show 10" through "Show 101", but "Show 001" matches only itself.
        val shows = (1..101).map { "Show %03d".format(it) }
        // Appended to the catalogue's list so that each row finds its title. The two Naruto
        // entries stay in the list.
        titles += shows
        // Each row carries its number, a local title, the show's name in the third column, a
        // status and a score of 4.
        pickAndSearch(shows.mapIndexed { i, t -> "${i + 1},Шоу $i,$t,,,Смотрю,4\n" }.joinToString(""))
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("Anixart import action import").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Anixart import action import").performClick()

        // More than 100 actions: the plan goes to the job through a cache file.
        val work = { WorkManager.getInstance(composeRule.activity).getWorkInfosForUniqueWork("AnixartImport").get() }
        // Polls the unique work until any entry of it reaches a finished state. The lambda
        // refetches on each call.
        composeRule.waitUntil(30_000) { work().any { it.state.isFinished } }
        assertEquals(WorkInfo.State.SUCCEEDED, work().single().state)
        // The job reports 101 added, one per row. The default of 0 applies if the key is missing.
        assertEquals(101, work().single().outputData.getInt("added", 0))
        val repo = Injekt.get<AnimeRepository>()
        // Each url is rebuilt with the source's hashCode rule. The !! throws if any show was not
        // inserted, and every show must be a favorite.
        assertTrue(shows.all { runBlocking { repo.getAnimeByUrlAndSourceId("/anime/${it.hashCode()}", 10L) }!!.favorite })
    }
}
