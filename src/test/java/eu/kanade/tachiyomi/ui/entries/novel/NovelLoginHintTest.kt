/*
 * This Robolectric UI test checks what a novel shows when its source returns nothing. Source 11
 * gives back the novel unchanged and an empty chapter list. The seeded row has an absolute URL and
 * no description. The test opens the title from the Novel section and waits for the hint's "Open
 * in web view" action. It taps the action and passes once the novel's URL is shown. The finally
 * block pops the WebView and the title screen and returns to Anime, even when a wait fails.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovel
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/**
 * A source that gives neither chapters nor a description (it wants a login) gets the login hint
 * once its refresh is done; the hint's action opens the title's page in the WebView.
 */
@RunWith(RobolectricTestRunner::class)
class NovelLoginHintTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The URL is absolute, so it is the address the WebView should show. It is also the text the
     * test waits for after tapping the action.
     */
    private val url = "https://locked.example/novel/gate"

    private val source = object : NovelSource {
        override val id = 11L
        override val name = "Locked shelf"
        // The details call returns its input unchanged, so a refresh adds no description. Together
        // with the empty chapter list, the title stays empty.
        override suspend fun getNovelDetails(novel: SNovel) = novel
        override suspend fun getChapterList(novel: SNovel) = emptyList<SNovelChapter>()
        override suspend fun getChapterText(chapter: SNovelChapter) = ""
    }

    /**
     * Polls for up to 30 000 ms until any node shows the given text, and fails the test if none
     * does by then.
     */
    private fun waitForText(text: String) =
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun emptyTitleOffersTheLoginInTheWebView() {
        // The source is registered before the row is inserted, so source 11 resolves once the
        // title screen opens.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { key -> source.takeIf { it.id == key } })
        runBlocking {
            Injekt.get<NovelRepository>().insertNovel(Novel.create().copy(source = 11, url = url, title = "Gated Tale", favorite = true))
        }
        composeRule.waitForIdle()
        // From the Anime section: a section an earlier test left open does not matter.
        composeRule.onNodeWithText("Anime").performClick()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            waitForText("Gated Tale")
            composeRule.onAllNodes(hasText("Gated Tale"))[0].performClick()
            waitForText("Open in web view")
            composeRule.onNodeWithText("Open in web view").performClick()
            // The novel's URL appearing on screen is taken as the sign that the WebView opened on
            // this title's page.
            waitForText(url)
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }
}
