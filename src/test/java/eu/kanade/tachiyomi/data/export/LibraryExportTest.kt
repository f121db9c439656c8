package eu.kanade.tachiyomi.data.export

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.setting.openCategory
import eu.kanade.tachiyomi.ui.setting.openSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

/** More → Settings → Data storage → Library list: the chosen columns of the three libraries go into the picked file as CSV. */
@RunWith(RobolectricTestRunner::class)
class LibraryExportTest {

    @get:Rule(order = 0)
    val freshTabs = com.tadami.aurora.FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    private fun openLibraryList() {
        composeRule.openSettings()
        composeRule.openCategory("Data storage")
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Library list") and hasClickAction())
        composeRule.onNode(hasText("Library list") and hasClickAction()).performClick()
        composeRule.waitForIdle()
    }

    /** The dialog's checkboxes, in order: title, type, author, artist. */
    private fun column(index: Int) = composeRule.onAllNodes(isToggleable() and hasAnySibling(hasText("Title")))[index]

    @Test
    fun libraryListWritesTheChosenColumnsOfTheLibraryAsCsv() {
        runBlocking {
            Injekt.get<AnimeRepository>().insertAnime(Anime.create().copy(source = 5, url = "/frieren", title = "Frieren", author = "Yamada", favorite = true))
            Injekt.get<MangaRepository>().insertManga(Manga.create().copy(source = 9, url = "/berserk", title = "Berserk", author = "Miura", favorite = true))
            Injekt.get<MangaRepository>().insertManga(Manga.create().copy(source = 9, url = "/vagabond", title = "Vagabond"))
            Injekt.get<NovelRepository>()
                .insertNovel(Novel.create().copy(source = 7, url = "/lord", title = "Lord of \"Mysteries\", vol 1", author = " ", favorite = true))
        }
        val file = File(composeRule.activity.cacheDir, "library.csv")
        openLibraryList()
        // Without the title no other column can be chosen, nor the list exported.
        column(0).performClick()
        composeRule.onNode(hasText("Export") and hasClickAction()).assertIsNotEnabled()
        // Checked again, the title comes back alone: the type and author are chosen anew.
        column(0).performClick()
        column(1).performClick()
        column(2).performClick()
        composeRule.onNode(hasText("Export") and hasClickAction()).performClick()
        composeRule.waitForIdle()

        val activity = shadowOf(composeRule.activity)
        val request = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The toast is posted to the main thread when the file is written.
        composeRule.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.getTextOfLatestToast() == "Library exported"
        }

        // A blank author is an empty field; a field with a comma or quote is quoted, its quotes doubled.
        assertEquals(
            listOf("Title,Type,Author", "Frieren,Anime,Yamada", "Berserk,Manga,Miura", "\"Lord of \"\"Mysteries\"\", vol 1\",Novel,"),
            file.readLines(),
        )
    }
}
