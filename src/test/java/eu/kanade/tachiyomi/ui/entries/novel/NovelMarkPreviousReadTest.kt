/*
 * These are Robolectric UI tests of chapter selection on the novel title screen. Each test inserts
 * a favourite novel with source 0 and writes four chapters straight through novel_chaptersQueries,
 * numbered 1.0 to 4.0 and all unread. It opens the novel from the Novel section, scrolls the list
 * tagged "novel_chapter_list" to a row tagged "novel_chapter_<id>", and long-presses that row to
 * start a selection. Then it uses one action from the selection bar. The first test reads the read
 * flags back from NovelChapterRepository, and the second waits for the bar's count.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import com.tadami.aurora.FreshTabsRule
import eu.kanade.tachiyomi.ui.main.MainActivity
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * One chapter selected on the novel title screen, "Mark previous as read" marks the chapters with
 * a smaller number read and leaves the chosen one and those after it as they were.
 */
@RunWith(RobolectricTestRunner::class)
class NovelMarkPreviousReadTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun marksTheChaptersBeforeTheSelectedOneRead() {
        // The id is filled inside runBlocking so that chapters() and the later lookups can use it.
        var novelId = 0L
        runBlocking {
            novelId = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 0, url = "/rei", title = "Reverend Insanity", favorite = true),
            )!!
            Injekt.get<NovelDatabaseHandler>().await {
                (1..4).forEach { n ->
                    novel_chaptersQueries.insert(novelId, "/r$n", "Volume one $n", null, false, false, 0, n.toDouble(), (n - 1).toLong(), 0, 0, null, 1)
                }
            }
            val first = Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId).first { it.chapterNumber == 1.0 }
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(first.id, Date(), 60)
        }
        // Every call reads the chapters from the repository again, so the wait below sees the
        // flags the screen writes.
        fun chapters() = runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId) }
        // Chapter 3 has two chapters before it and one after. The test can therefore check both
        // the marked side and the side left alone.
        val third = chapters().first { it.chapterNumber == 3.0 }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Reverend Insanity")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onAllNodes(hasText("Reverend Insanity"))[0].performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasTestTag("novel_chapter_list")).fetchSemanticsNodes().isNotEmpty() }
            // The row may not be composed until the lazy list scrolls it into view, so it is
            // scrolled to before it is touched.
            composeRule.onNodeWithTag("novel_chapter_list").performScrollToNode(hasTestTag("novel_chapter_${third.id}"))
            // The long press lands 8 px in from the row's left edge, at mid-height.
            composeRule.onNode(hasTestTag("novel_chapter_${third.id}")).performTouchInput { longClick(centerLeft + Offset(8f, 0f)) }
            composeRule.onNodeWithText("Mark previous as read").performClick()

            // With chapter 3 selected, the numbers below 3.0 are 1.0 and 2.0. The sorted read
            // numbers must equal exactly [1.0, 2.0], so the wait also fails if chapter 3 or 4 was
            // marked.
            composeRule.waitUntil(30_000) { chapters().filter { it.read }.map { it.chapterNumber }.sorted() == listOf(1.0, 2.0) }
            // The selection is cleared once they are marked.
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Mark previous as read")).fetchSemanticsNodes().isEmpty() }
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }

    /** The selection bar's Select inverse selects the other chapters, Select all every one (the bar's count). */
    @Test
    fun selectInverseAndSelectAll() {
        // The chapters are inserted with the id that insertNovel returned, and runBlocking then
        // hands that id back.
        val novelId = runBlocking {
            Injekt.get<NovelRepository>().insertNovel(Novel.create().copy(source = 0, url = "/sel", title = "Selection Tale", favorite = true))!!
                .also { id ->
                    Injekt.get<NovelDatabaseHandler>().await {
                        (1..4).forEach { n -> novel_chaptersQueries.insert(id, "/s$n", "Part $n", null, false, false, 0, n.toDouble(), (n - 1).toLong(), 0, 0, null, 1) }
                    }
                }
        }
        val first = runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId) }.first { it.chapterNumber == 1.0 }
        // True while at least one node shows the given text.
        fun shown(text: String) = composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitUntil(30_000) { shown("Selection Tale") }
            composeRule.onAllNodes(hasText("Selection Tale"))[0].performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasTestTag("novel_chapter_list")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNodeWithTag("novel_chapter_list").performScrollToNode(hasTestTag("novel_chapter_${first.id}"))
            composeRule.onNode(hasTestTag("novel_chapter_${first.id}")).performTouchInput { longClick(centerLeft + Offset(8f, 0f)) }
            composeRule.onNodeWithText("Select inverse").performClick()
            // Chapter 1 is selected, so inverting selects the other three and the bar shows 3.
            // Select all then shows 4.
            composeRule.waitUntil(30_000) { shown("3") }
            composeRule.onNodeWithText("Select all").performClick()
            composeRule.waitUntil(30_000) { shown("4") }
        } finally {
            // The selection is still open here, unlike the first test, where marking cleared it
            // and one back press was enough.
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }
}
