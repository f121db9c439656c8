/*
 * Drives the novel download queue through the downloads screen reached from the More tab, with a
 * novel source whose chapter texts are fixed by chapter URL. Each test registers that source with
 * Injekt, stores a favourite novel and its chapters through the repositories, and queues them with
 * NovelDownloadManager. It then checks both the Compose tree and what the manager reports as
 * saved. The first test holds chapter one behind a CompletableDeferred, so the queue can be seen
 * and edited before anything finishes. The second keeps the network off Wi-Fi, checks the waiting
 * state and banner, and restores the network in a finally block.
 */
package eu.kanade.tachiyomi.ui.download

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestApp
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadManager
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/** More → Downloads: the novel download queue, its progress, cancel, a saved chapter leaving the queue and a failed one staying. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // the engine card and banner sit above the queue
class DownloadsTabTest {

    /**
     * Order 0 makes FreshTabsRule wrap the compose rule, so its setup runs before MainActivity is
     * launched.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The download of /q1 suspends on this until the cancel has been checked, which keeps Dawn in
     * the queue meanwhile.
     */
    private val gate = CompletableDeferred<Unit>()

    /** The first chapter waits for the gate; the second fails; the third would succeed. */
    private val source = object : NovelSource {
        // Id 7 matches the source column of the novels inserted below, and this is the key the
        // TestNovelSourceManager lookup receives.
        override val id = 7L
        override val name = "Slow novels"
        // The result is chosen by chapter URL. /q1 suspends on the gate, and /q2 throws
        // IllegalStateException with the message Site down, which the queue later shows. Any other
        // URL, here /q3, returns at once.
        override suspend fun getChapterText(chapter: SNovelChapter): String = when (chapter.url) {
            "/q1" -> { gate.await(); "<p>one</p>" }
            "/q2" -> error("Site down")
            else -> "<p>three</p>"
        }
    }

    @Test
    fun queueShowsChaptersCancelsOneAndKeepsTheFailedOne() {
        // The lookup returns this test's source only for key 7, and null for every other id.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { key -> source.takeIf { it.id == key } })
        val (novel, chapters) = runBlocking {
            // insertNovel returns a nullable id, so the !! makes the test fail here if the insert
            // yields none.
            val id = Injekt.get<NovelRepository>().insertNovel(Novel.create().copy(source = 7, url = "/q", title = "Queue Tale", favorite = true))!!
            Injekt.get<NovelDatabaseHandler>().await {
                // For index i the URL is /q(i+1) and the chapter number is i + 1.0. Dawn, Noon and
                // Dusk therefore get /q1, /q2 and /q3, numbers 1.0, 2.0 and 3.0, and source order
                // 0, 1 and 2.
                listOf("Dawn", "Noon", "Dusk").forEachIndexed { i, name ->
                    novel_chaptersQueries.insert(id, "/q${i + 1}", name, null, false, false, 0, i + 1.0, i.toLong(), 0, 0, null, 1)
                }
            }
            // Sorting by chapterNumber gives the order Dawn, Noon, Dusk. chapters[0] is then the
            // gated chapter and chapters[1] the failing one in the final assertions.
            Injekt.get<NovelRepository>().getNovelById(id) to Injekt.get<NovelChapterRepository>().getChapterByNovelId(id).sortedBy { it.chapterNumber }
        }
        Injekt.get<NovelDownloadManager>().downloadChapters(novel, chapters)

        // More is searched in the unmerged tree and only inside the home navigation bar, so a node
        // with the same text elsewhere is not clicked.
        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        // The downloads entry is tapped only after the More page counts all three queued chapters.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("3 pending")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Aurora downloads").performScrollTo().performClick()
        // The tab label carries the size of the novel queue, three here.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Novel (3)")).fetchSemanticsNodes().isNotEmpty() }
        // On a loaded machine a tap during the screen's opening can be lost (the Anime page stays): then it is tapped again.
        for (attempt in 1..3) {
            composeRule.onNodeWithText("Novel (3)").performClick()
            // When waitUntil times out it throws, and runCatching turns that into a failure so the
            // loop taps again. After three misses, the assertExists below reports it.
            if (runCatching { composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("Dawn")).fetchSemanticsNodes().isNotEmpty() } }.isSuccess) break
        }
        composeRule.onNodeWithText("Dawn").assertExists()

        // Index 2 is the third Cancel button. The wait that follows confirms it was Dusk's, since
        // it expects Dusk to leave the queue.
        composeRule.onAllNodes(hasContentDescription("Cancel"))[2].performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Dusk")).fetchSemanticsNodes().isEmpty() }
        // The first download may only finish now. Releasing the gate earlier could let Dawn leave
        // first and shift the Cancel buttons' indexes.
        gate.complete(Unit)
        // The first chapter is saved and leaves the queue; the failing one stays with its error.
        composeRule.waitUntil(30_000) {
            // The match is a substring match, so the error message may sit inside longer row text.
            composeRule.onAllNodes(hasText("Dawn")).fetchSemanticsNodes().isEmpty() &&
                composeRule.onAllNodes(hasText("Site down", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        // The check is made against the manager's stored files, not the UI: Dawn's text was saved
        // and Noon's was not.
        assertTrue(Injekt.get<NovelDownloadManager>().isChapterDownloaded(novel, chapters[0]))
        assertFalse(Injekt.get<NovelDownloadManager>().isChapterDownloaded(novel, chapters[1]))
    }

    @Test
    fun onMobileDataTheBannerSaysSoAndStartAllOnlyRepeatsIt() {
        // The same scripted source is registered under key 7.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { key -> source.takeIf { it.id == key } })
        // The cast needs the test application class, which provides setNetwork.
        val app = RuntimeEnvironment.getApplication() as TestApp
        val (novel, chapter) = runBlocking {
            val id = Injekt.get<NovelRepository>().insertNovel(Novel.create().copy(source = 7, url = "/w", title = "Wifi Tale", favorite = true))!!
            Injekt.get<NovelDatabaseHandler>().await {
                // The chapter uses URL /q3, which the source would answer at once, so any fetch
                // would save it. The final assertion shows that none happened.
                novel_chaptersQueries.insert(id, "/q3", "Dusk", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
            }
            // single() fails the test unless exactly one chapter was stored.
            Injekt.get<NovelRepository>().getNovelById(id) to Injekt.get<NovelChapterRepository>().getChapterByNovelId(id).single()
        }
        try {
            // The network is switched off before queueing, so the queue finds no Wi-Fi when it
            // tries to start.
            app.setNetwork(wifi = false)
            Injekt.get<NovelDownloadManager>().downloadChapters(novel, listOf(chapter))
            // The test waits on the queue manager's shared state flow itself before it opens the
            // screen.
            composeRule.waitUntil(30_000) { NovelDownloadQueueManager.state.value.waitingForNetwork }

            composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
            composeRule.onNodeWithText("Aurora downloads").performScrollTo().performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Download notifier no network")).fetchSemanticsNodes().isNotEmpty() }
            // Start all shows the same message as a snackbar and starts nothing.
            composeRule.onNodeWithText("Download engine resume all").performClick()
            // Two matching nodes are expected: the banner already shown and the snackbar raised by
            // the tap.
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Download notifier no network")).fetchSemanticsNodes().size == 2 }
            assertTrue(NovelDownloadQueueManager.state.value.waitingForNetwork)
            assertFalse(Injekt.get<NovelDownloadManager>().isChapterDownloaded(novel, chapter))
        } finally {
            // The queue manager is reached without an instance, so its queue outlives this test.
            // The chapter is dropped and Wi-Fi restored even when an assertion fails.
            NovelDownloadQueueManager.cancelTask(novel.id, chapter.id)
            app.setNetwork(wifi = true)
        }
    }
}
