/*
 * Checks the novel title screen's similar titles coming from three stubbed services. It covers the
 * block shown inline under the chapters, the list reached through the similar titles row, and the
 * message shown when every service fails. openTitle inserts a favourite novel, switches
 * suggestions on, opens the novel from the Novel section and waits for its chapter list. The third
 * test repeats those steps but opens the list through the row.
 */
package eu.kanade.tachiyomi.ui.entries.suggestions

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.tadami.aurora.FreshTabsRule
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.SuggestionServicesStub
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The novel title screen's similar titles come from AniList, MangaUpdates and NovelUpdates
 * (stand-ins), merged without repeats or the title's own franchise; a title opens the global search.
 */
@RunWith(RobolectricTestRunner::class)
class NovelSuggestionsTest {

    /**
     * Reverend Insanity comes from two services to test the merge, and the second anilist title
     * begins with the entry's own title to test the same-franchise exclusion.
     */
    private val services = SuggestionServicesStub()
        .add("anilist", "Lord of the Mysteries", "NOVEL", "Reverend Insanity", "Lord of the Mysteries 2: Circle of Inevitability")
        .add("mangaupdates", "Lord of the Mysteries", "NOVEL", "Shadow Slave", "Reverend Insanity")
        .add("novelupdates", "Lord of the Mysteries", "NOVEL", "Release That Witch")
        .start()
        .install()

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = services.stop()

    private fun waitForText(text: String) =
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun openTitle() {
        runBlocking {
            Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 0, url = "/lotm", title = "Lord of the Mysteries", favorite = true),
            )
        }
        // TestApp turns entry suggestions off.
        Injekt.get<SourcePreferences>().entrySuggestionsEnabled().set(true)
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        waitForText("Lord of the Mysteries")
        composeRule.onAllNodes(hasText("Lord of the Mysteries"))[0].performClick()
        // The tagged chapter list appearing marks the title screen as loaded.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasTestTag("novel_chapter_list")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theTitleScreenListsItsSimilarTitlesUnderItsChapters() {
        openTitle()
        // The suggestions block lives inside the chapter list, so it is reached by scrolling that
        // list to the tagged node.
        composeRule.onNodeWithTag("novel_chapter_list").performScrollToNode(hasTestTag("novel_suggestions"))
        waitForText("Release That Witch")
        // Merged without repeats or the sequel; a title opens the global search.
        assertEquals(1, composeRule.onAllNodes(hasText("Reverend Insanity")).fetchSemanticsNodes().size)
        // A substring match catches the sequel however its full title is displayed.
        assertEquals(0, composeRule.onAllNodes(hasText("Circle of Inevitability", substring = true)).fetchSemanticsNodes().size)
        composeRule.onNodeWithText("Shadow Slave").performClick()
        // The tap leaves the title screen, shown by the suggestions node disappearing; Shadow
        // Slave then appears on the search screen.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasTestTag("novel_suggestions")).fetchSemanticsNodes().isEmpty() }
        waitForText("Shadow Slave")
    }

    @Test
    fun withEveryServiceFailingTheTitleScreenSaysNothingMatched() {
        // Every service name the stub serves is made to fail, jikan included.
        services.failing += listOf("anilist", "mangaupdates", "novelupdates", "jikan")
        // The services' answers are kept a day, for the whole run.
        eu.kanade.tachiyomi.data.suggestions.SuggestionCache.cache.clear()
        openTitle()
        composeRule.onNodeWithTag("novel_chapter_list").performScrollToNode(hasTestTag("novel_suggestions"))
        // This text is shown once no service returns anything.
        waitForText("Suggestions no match novel")
    }

    @Test
    fun similarTitlesFromTheServicesOpenTheGlobalSearch() {
        runBlocking {
            Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 0, url = "/lotm", title = "Lord of the Mysteries", favorite = true),
            )
        }
        Injekt.get<SourcePreferences>().entrySuggestionsEnabled().set(true)
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        waitForText("Lord of the Mysteries")
        composeRule.onAllNodes(hasText("Lord of the Mysteries"))[0].performClick()
        waitForText("Suggestions similar titles")
        composeRule.onNodeWithText("Suggestions similar titles").performScrollTo().performClick()

        // Waiting for Release That Witch, the last service's only title, means all three answers
        // have arrived.
        waitForText("Release That Witch")
        val shown = listOf("Reverend Insanity", "Shadow Slave", "Release That Witch")
            .map { composeRule.onAllNodes(hasText(it)).fetchSemanticsNodes().size }
        // Reverend Insanity once (AniList's, first), the sequel left out as the same franchise.
        assertEquals(listOf(1, 1, 1), shown)
        assertEquals(0, composeRule.onAllNodes(hasText("Circle of Inevitability", substring = true)).fetchSemanticsNodes().size)
        // A service label is shown alongside the titles.
        composeRule.onNodeWithText("AniList").assertExists()

        composeRule.onNodeWithText("Shadow Slave").performClick()
        composeRule.waitUntil(30_000) {
            // The list closing confirms that the tap left it.
            composeRule.onAllNodes(hasText("Suggestions similar titles", substring = true)).fetchSemanticsNodes().isEmpty()
        }
        waitForText("Shadow Slave")
    }
}
