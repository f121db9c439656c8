/*
 * Seeds a favourite novel whose chapter flags hold only the descending-sort bit, plus three
 * chapters of which only the first is read and has a history row. It then drives the title
 * screen's filter sheet through MainActivity, and after each press it checks the flags stored in
 * the database and the saved default preference. The Unread, Save, cycle and Reset steps must run
 * in this order, because Reset is judged against what Save stored.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tadami.aurora.FreshTabsRule
import eu.kanade.tachiyomi.ui.main.MainActivity
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.library.service.LibraryPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The title screen's chapter settings: a filter writes only its own bits of the novel's chapter
 * flags and the list follows; Save keeps the flags as the default, Reset brings the default back.
 */
@RunWith(RobolectricTestRunner::class)
class NovelChapterSettingsTest {

    /**
     * Order 0 against the compose rule's 1 puts FreshTabsRule around the activity rule, so its
     * setup is in place before MainActivity launches.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun filterSaveAsDefaultAndReset() {
        // This is a var because it is set inside the runBlocking block and read later by flags().
        var novelId = 0L
        runBlocking {
            novelId = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 0, url = "/lotm", title = "Lord of Mysteries", favorite = true, chapterFlags = NovelScreenModel.SORT_DESC),
            )!!
            // The fifth argument is true only for n = 1, which marks Crimson 1 as read so that the
            // Unread filter below can remove it.
            Injekt.get<NovelDatabaseHandler>().await {
                (1..3).forEach { n ->
                    novel_chaptersQueries.insert(novelId, "/l$n", "Crimson $n", null, n == 1, false, 0, n.toDouble(), (n - 1).toLong(), 0, 0, null, 1)
                }
            }
            // Read once, so the Home hub's Novel page lists it.
            val first = Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId).first { it.chapterNumber == 1.0 }
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(first.id, Date(), 60)
        }
        // This is a local function rather than a value, so each call reads the row again and a
        // waitUntil can poll it until the screen model writes.
        fun flags() = runBlocking { Injekt.get<NovelRepository>().getNovelById(novelId).chapterFlags }
        // This is a preference handle rather than a snapshot: each get() reads the stored value,
        // which is 0 while nothing is saved.
        val defaults = Injekt.get<LibraryPreferences>().preferenceStore.getLong("default_novel_chapter_flags", 0L)
        composeRule.waitForIdle()
        // From the Anime section: a section an earlier test left open does not matter.
        composeRule.onNodeWithText("Anime").performClick()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Lord of Mysteries")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onAllNodes(hasText("Lord of Mysteries"))[0].performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasTestTag("novel_chapter_list")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNodeWithContentDescription("Filter").performClick()

            // Unread only: the sort bit stays, the read chapter leaves the list.
            composeRule.onNodeWithText("Unread").performClick()
            // Starting from SORT_DESC, the expected value is SORT_DESC or SHOW_UNREAD, so the
            // filter adds its own bit and leaves the sort bit in place.
            composeRule.waitUntil(30_000) { flags() == NovelScreenModel.SORT_DESC or NovelScreenModel.SHOW_UNREAD }
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Crimson 1")).fetchSemanticsNodes().isEmpty() }

            composeRule.onNodeWithText("Save").performClick()
            // Save copies the novel's current flags into the default preference.
            composeRule.waitUntil(30_000) { defaults.get() == NovelScreenModel.SORT_DESC or NovelScreenModel.SHOW_UNREAD }

            // Unread cycles on to "read only"; Reset writes the saved default back.
            composeRule.onNodeWithText("✓ Unread").performClick()
            // Pressing the chip again moves it from SHOW_UNREAD to SHOW_READ, while SORT_DESC
            // stays set.
            composeRule.waitUntil(30_000) { flags() == NovelScreenModel.SORT_DESC or NovelScreenModel.SHOW_READ }
            composeRule.onNodeWithText("Reset").performClick()
            // Waiting for equality and then asserting the exact value checks both that Reset
            // copied the default and that the default still holds what Save wrote.
            composeRule.waitUntil(30_000) { flags() == defaults.get() }
            assertEquals(NovelScreenModel.SORT_DESC or NovelScreenModel.SHOW_UNREAD, flags())
        } finally {
            defaults.delete()
            // Close is pressed only if such a node exists, so cleanup does not fail when the sheet
            // was never opened or has already gone.
            composeRule.onAllNodes(hasText("Close")).fetchSemanticsNodes().firstOrNull()?.let { composeRule.onNodeWithText("Close").performClick() }
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }
}
