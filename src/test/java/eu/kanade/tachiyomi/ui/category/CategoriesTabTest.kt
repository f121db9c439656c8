/*
 * Robolectric UI tests open More, then Aurora categories, then Novel in MainActivity, change novel
 * categories through that screen and check each change in NovelCategoryRepository. Categories are
 * seeded through the repository before the screen opens. Each step waits with waitUntil, because
 * saving and reloading finish in the background.
 */
package eu.kanade.tachiyomi.ui.category

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import com.tadami.aurora.FreshTabsRule
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.domain.category.novel.repository.NovelCategoryRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** More → Categories → Novel: add, rename (a taken name is refused) and delete a novel category; the Add button folds while the list scrolls on. */
@RunWith(RobolectricTestRunner::class)
class CategoriesTabTest {

    /**
     * Order 0 makes this rule wrap the compose rule, so it is set up before the activity starts.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Returns category names in repository order, leaving out the category whose id is 0, so the
     * lists compared below hold only categories the tests made.
     */
    private fun names() = runBlocking { Injekt.get<NovelCategoryRepository>().getCategories() }.filterNot { it.id == 0L }.map { it.name }

    /**
     * Replaces the text of the single editable node, which is the dialog's name field. It then
     * waits for idle so that the Ok button's enabled state reflects the new name.
     */
    private fun nameDialog(name: String) {
        composeRule.onNode(hasSetTextAction()).performTextReplacement(name)
        composeRule.waitForIdle()
    }

    @Test
    fun novelCategoriesAreAddedRenamedAndDeleted() {
        runBlocking { Injekt.get<NovelCategoryRepository>().insertCategory("Reading") }
        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        // Scrolls the More list to the entry before clicking it.
        composeRule.onNodeWithText("Aurora categories").performScrollTo().performClick()
        composeRule.onNodeWithText("Novel").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Reading")).fetchSemanticsNodes().isNotEmpty() }

        composeRule.onNodeWithText("Add", useUnmergedTree = true).performClick()
        // The name reading differs from the seeded Reading only in case, yet it still counts as
        // taken, so Ok stays disabled.
        nameDialog("reading")
        composeRule.onNodeWithText("Ok").assertIsNotEnabled()
        nameDialog("Fantasy")
        composeRule.onNodeWithText("Ok").performClick()
        // New categories come after existing ones: Reading, then Fantasy.
        composeRule.waitUntil(30_000) { names() == listOf("Reading", "Fantasy") }

        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Fantasy")).fetchSemanticsNodes().isNotEmpty() }
        // With the order Reading, Fantasy, index 1 is the second row's rename button, the one for
        // Fantasy.
        composeRule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Rename category"))[1].performClick()
        nameDialog("High fantasy")
        composeRule.onNodeWithText("Ok").performClick()
        composeRule.waitUntil(30_000) { names() == listOf("Reading", "High fantasy") }

        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("High fantasy")).fetchSemanticsNodes().isNotEmpty() }
        // Index 0 is the first row, Reading, and Ok confirms the delete.
        composeRule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Delete"))[0].performClick()
        composeRule.onNodeWithText("Ok").performClick()
        composeRule.waitUntil(30_000) { names() == listOf("High fantasy") }
        composeRule.onNodeWithText("Reading").assertDoesNotExist()
    }

    @Test
    fun theAddButtonFoldsWhileTheNovelListScrollsOn() {
        // Thirty categories make the list long enough to scroll.
        runBlocking { repeat(30) { Injekt.get<NovelCategoryRepository>().insertCategory("Shelf $it") } }
        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        composeRule.onNodeWithText("Aurora categories").performScrollTo().performClick()
        composeRule.onNodeWithText("Novel").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Shelf 2")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Add", useUnmergedTree = true).assertExists()

        // Swiping up scrolls the list on, which folds the Add button away. Swiping down on a later
        // row brings it back.
        composeRule.onNodeWithText("Shelf 2").performTouchInput { swipeUp() }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Add", useUnmergedTree = true).assertDoesNotExist()
        composeRule.onNodeWithText("Shelf 5").performTouchInput { swipeDown() }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Add", useUnmergedTree = true).assertExists()
    }
}
