/*
 * Seeds one favourite novel with a single chapter that is never downloaded but has a history row,
 * and opens its title screen from the Novel section. It then flips the global downloaded-only
 * preference while the screen stays open. The chapter must disappear when the preference is on and
 * come back when it is off, which shows the screen follows later changes to the preference.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tadami.aurora.FreshTabsRule
import eu.kanade.domain.base.BasePreferences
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

/** Downloaded-only switched on while a novel's title screen is open leaves only its downloaded chapters. */
@RunWith(RobolectricTestRunner::class)
class NovelDownloadedOnlyTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Returns true when any node in the merged tree has this exact text; several matches are also
     * fine.
     */
    private fun shown(text: String) = composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun downloadedOnlyHidesChaptersThatAreNotDownloaded() {
        runBlocking {
            val id = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 0, url = "/omni", title = "Omniscient Reader", favorite = true),
            )!!
            Injekt.get<NovelDatabaseHandler>().await {
                novel_chaptersQueries.insert(id, "/o1", "Prologue", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
            }
            val chapter = Injekt.get<NovelChapterRepository>().getChapterByNovelId(id).single()
            // The history row puts the novel on the Novel page so it can be opened from there.
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(chapter.id, Date(), 60)
        }
        // set() on this handle writes the shared value that the open screen observes.
        val downloadedOnly = Injekt.get<BasePreferences>().downloadedOnly()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitUntil(30_000) { shown("Omniscient Reader") }
            composeRule.onAllNodes(hasText("Omniscient Reader"))[0].performClick()
            composeRule.waitUntil(30_000) { shown("Prologue") }
            // The chapter was never downloaded, so with the preference on the list is left without
            // it.
            downloadedOnly.set(true)
            composeRule.waitUntil(30_000) { !shown("Prologue") }
            downloadedOnly.set(false)
            composeRule.waitUntil(30_000) { shown("Prologue") }
        } finally {
            // The preference is reset in finally, so it does not stay on for later tests whichever
            // step failed.
            downloadedOnly.set(false)
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }
}
