/*
 * Seeds one novel with three chapters split across two scanlators, two for Alpha and one for Beta.
 * It opens the title screen and checks the branch chips together with the excluded-scanlator set
 * stored for the novel, read through GetNovelExcludedScanlators. Each chip press is followed by
 * one wait on the stored set and another on the Chapters header count, so the write and the list
 * update are checked separately.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tadami.aurora.FreshTabsRule
import eu.kanade.domain.entries.novel.interactor.GetNovelExcludedScanlators
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Branches: a novel whose chapters come from two scanlators shows one chip a branch and opens on
 * the branch with the most chapters (the other stored as excluded); picking one stores the other as
 * excluded for the novel and lists only its chapters, "All" lists all again.
 */
@RunWith(RobolectricTestRunner::class)
class NovelEntryBranchTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    private fun shown(text: String) = composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun pickingABranchHidesTheOtherOnesChaptersAndIsStored() {
        val novelId = runBlocking {
            val id = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 0, url = "/branches", title = "Twin Branches", favorite = true, initialized = true),
            )!!
            Injekt.get<NovelDatabaseHandler>().await {
                // The fourth argument is the scanlator; the Dawn chapters of both branches share
                // chapter number 1.0.
                novel_chaptersQueries.insert(id, "/a1", "Dawn by Alpha", "Alpha", false, false, 0, 1.0, 0, 0, 0, null, 1)
                novel_chaptersQueries.insert(id, "/a2", "Dusk by Alpha", "Alpha", false, false, 0, 2.0, 1, 0, 0, null, 1)
                novel_chaptersQueries.insert(id, "/b1", "Dawn by Beta", "Beta", false, false, 0, 1.0, 2, 0, 0, null, 1)
            }
            id
        }
        // Reads the stored set again on each call, so waitUntil can poll it.
        fun excluded() = runBlocking { Injekt.get<GetNovelExcludedScanlators>().await(novelId) }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitUntil(30_000) { shown("Twin Branches") }
            composeRule.onAllNodes(hasText("Twin Branches"))[0].performClick()
            // Chip labels give each branch's chapter count in brackets.
            composeRule.waitUntil(30_000) { shown("Alpha (2)") }
            composeRule.onNodeWithText("Beta (1)").assertExists()
            // On first open Alpha wins with 2 chapters against 1, so only Beta is excluded and the
            // header shows 2.
            composeRule.waitUntil(30_000) { excluded() == setOf("Beta") && shown("Chapters (2)") }

            composeRule.onNodeWithText("Beta (1)").performClick()
            // Picking Beta stores its rival Alpha as excluded, and the header drops to Beta's
            // single chapter.
            composeRule.waitUntil(30_000) { excluded() == setOf("Alpha") }
            composeRule.waitUntil(30_000) { shown("Chapters (1)") }

            composeRule.onNodeWithText("All").performClick()
            // All empties the set, so every one of the 3 chapters is counted again.
            composeRule.waitUntil(30_000) { excluded().isEmpty() }
            composeRule.waitUntil(30_000) { shown("Chapters (3)") }
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }
}
