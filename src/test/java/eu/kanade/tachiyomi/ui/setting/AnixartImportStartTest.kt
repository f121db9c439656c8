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
import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.animesource.model.AnimeFilterList
import eu.kanade.tachiyomi.animesource.model.AnimesPage
import eu.kanade.tachiyomi.animesource.model.SAnime
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import java.io.File

/** More → Settings → Data and storage → Anixart import: a picked CSV reaches the review with its matched titles. */
@RunWith(RobolectricTestRunner::class)
class AnixartImportStartTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    // Stand-in catalogue until the browse and extensions issues bring real sources.
    private val source = object : AnimeCatalogueSource {
        override val id = 10L
        override val name = "Аниме каталог"
        override val lang = "ru"
        override val supportsLatest = false
        override fun getFilterList() = AnimeFilterList()
        override suspend fun getSearchAnime(page: Int, query: String, filters: AnimeFilterList) = AnimesPage(
            listOf("Naruto", "Naruto Shippuden").filter { it.contains(query, ignoreCase = true) }.map { t ->
                SAnime.create().apply { url = "/anime/${t.hashCode()}"; title = t }
            },
            false,
        )
    }

    @Test
    fun pickedCsvShowsItsTitlesInTheReview() {
        Injekt.addSingleton<AnimeSourceManager>(
            object : AnimeSourceManager {
                override fun get(sourceKey: Long): AnimeSource? = source.takeIf { it.id == sourceKey }
                override fun getCatalogueSources() = listOf<AnimeCatalogueSource>(source)
            },
        )
        val csv = File(composeRule.activity.cacheDir, "anixart.csv").apply {
            writeText(
                "№,Название,Оригинал,Другие,Избранное,Статус,Оценка\n" +
                    "1,Наруто,Naruto,,Добавлено,Смотрю,5\n" +
                    "2,Безымянное,,,,Брошено,\n",
            )
        }

        composeRule.openSettings()
        composeRule.openCategory("Data storage")
        composeRule.onNodeWithText("Anixart import title").performClick()
        composeRule.waitForIdle()

        // The picker: answer the GetContent request with the file.
        val activity = shadowOf(composeRule.activity)
        val request = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(csv)))
        composeRule.waitForIdle()

        // The file is read and the categories loaded off the main thread.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("Аниме каталог").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Аниме каталог").performClick()
        composeRule.onNodeWithText("Search").performClick()
        composeRule.waitForIdle()

        // The row title and its matched candidate.
        assertEquals(2, composeRule.onAllNodesWithText("Naruto").fetchSemanticsNodes().size)
        composeRule.onNodeWithText("Безымянное").assertExists()
        composeRule.onNodeWithText("Anixart import group nomatch").assertExists()
    }
}
