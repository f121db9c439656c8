/*
 * Opens the anime extension stores screen through the home navigation with no tips marked as
 * shown, and expects the add-repo tip to appear. The test dismisses the tip with its next action,
 * then checks that the overlay is gone and that exactly that tip id was recorded in
 * TutorialPreferences. It then leaves the screen, comes back and lets a second pass on the clock,
 * and the overlay must stay away.
 */
package eu.kanade.presentation.tutorial

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tadami.aurora.FreshTabsRule
import eu.kanade.domain.tutorial.TutorialPreferences
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** A one-off tip shows on its screen (the extension stores' add button) until it is read. */
@RunWith(RobolectricTestRunner::class)
class ContextualTipTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    private fun openStores() {
        // The nav label is a child of a merged item, hence the unmerged tree; the ancestor check
        // keeps other "Browse" texts from matching.
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        composeRule.onNodeWithText("Anime").performClick()
        composeRule.onNodeWithText("Anime extensions").performClick()
        composeRule.onNodeWithContentDescription("Extension stores").performClick()
    }

    @Test
    fun theAddStoreTipShowsOnceOnTheStoresScreen() {
        val tips = Injekt.get<TutorialPreferences>().shownTips()
        // Clearing the set makes the tip count as unseen, whatever earlier tests stored.
        tips.set(emptySet())
        openStores()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Tip add repo title")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Tip action next").performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithTag(OVERLAY_TAG).assertDoesNotExist()
        // Dismissing the tip records its id, and only that one.
        assertEquals(setOf("tip_add_repo"), tips.get())

        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        composeRule.onNodeWithContentDescription("Extension stores").performClick()
        // Advancing a second means a tip that appears after a short delay would already be present
        // when the check runs.
        composeRule.mainClock.advanceTimeBy(1_000)
        composeRule.onNodeWithTag(OVERLAY_TAG).assertDoesNotExist()
    }
}
