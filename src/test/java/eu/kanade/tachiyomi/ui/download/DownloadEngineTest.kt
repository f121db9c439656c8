package eu.kanade.tachiyomi.ui.download

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.tadami.aurora.FreshTabsRule
import eu.kanade.tachiyomi.data.download.manga.MangaDownloadManager
import eu.kanade.tachiyomi.data.download.manga.model.MangaDownload
import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.awaitCancellation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.items.chapter.model.Chapter
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** More → Downloads → Manga: the manga queue with its failed chapter, and the engine card's pause, resume and cancel all. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // the engine card and banner sit above the queue
class DownloadEngineTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /** The first chapter's site is down; the second one's pages never come. */
    private val source = object : Source {
        override val id = 9100L
        override val name = "Slow manga"
        override suspend fun getMangaDetails(manga: SManga) = manga
        override suspend fun getChapterList(manga: SManga) = emptyList<SChapter>()
        override suspend fun getPageList(chapter: SChapter): List<Page> =
            if (chapter.url == "/down") error("Site down") else awaitCancellation()
    }

    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun mangaQueueShowsTheFailureAndTheEnginePausesResumesAndCancels() {
        val manager = Injekt.get<MangaDownloadManager>()
        val manga = Manga.create().copy(id = 91, source = 9100, title = "Queue Saga")
        manager.downloadChapters(
            source,
            manga,
            listOf(
                Chapter(911, 91, "/down", "Broken chapter", false, false, 0, 1.0),
                Chapter(912, 91, "/slow", "Slow chapter", false, false, 0, 2.0),
            ),
        )

        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        composeRule.onNodeWithText("Aurora downloads").performScrollTo().performClick()
        waitForText("Manga (2)")
        // Downloads waiting: the power-policy banner says Android may hold them back.
        composeRule.onNodeWithText("hold back downloads", substring = true).assertExists()
        composeRule.onNodeWithText("Manga (2)").performClick()
        waitForText("Site down")
        composeRule.onNodeWithText("Slow chapter").assertExists()

        // The slow chapter is downloading: pause puts it back in the queue, resume starts it again.
        composeRule.waitUntil(30_000) { manager.queueState.value.any { it.status == MangaDownload.State.DOWNLOADING } }
        composeRule.onNodeWithText("Download engine pause all").performClick()
        composeRule.waitUntil(30_000) { manager.queueState.value.last().status == MangaDownload.State.QUEUE }
        // The bar's button follows the queue once the screen has seen it paused.
        waitForText("Download engine resume all")
        composeRule.onNodeWithText("Download engine resume all").performClick()
        composeRule.waitUntil(30_000) { manager.queueState.value.last().status == MangaDownload.State.DOWNLOADING }

        // Cancel all empties the queue and stops the downloader.
        composeRule.onNodeWithText("Cancel").performClick()
        composeRule.waitUntil(30_000) { manager.queueState.value.isEmpty() }
        waitForText("Manga")
        assertTrue(!manager.downloader.isRunning)
        assertEquals(0, composeRule.onAllNodes(hasText("Slow chapter")).fetchSemanticsNodes().size)
        // The engine's snapshot comes on the IO dispatcher, so the banner goes a moment after the queue empties.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("hold back downloads", substring = true)).fetchSemanticsNodes().isEmpty() }
    }
}
