/*
 * Checks the bar behaviour of MainActivity's home shell: back from another tab, reselecting Home,
 * which tabs the navigation style puts on the bar, and a rail on a wide screen. barItem limits
 * matches to nodes under the bar's tag, so page text with the same labels cannot satisfy them.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tadami.aurora.FreshTabsRule
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.model.NavStyle
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The home shell: back and reselect on its bar, the tabs the navigation style lists, the rail on a wide screen. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenShellTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    private fun barItem(text: String) =
        composeRule.onNode(hasText(text) and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)

    @Test
    fun backReturnsHomeAndReselectingHomeOpensTheTabMovedIntoMore() {
        barItem("Library").performClick()
        composeRule.waitForIdle()
        // The header's absence shows the Library tab replaced the hub.
        composeRule.onNodeWithTag(HEADER_TAG).assertDoesNotExist()
        // Back is dispatched on the UI thread, where OnBackPressedDispatcher has to run.
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        composeRule.waitForIdle()
        composeRule.onNodeWithTag(HEADER_TAG).assertExists()

        // The default style moves History into More; Home tapped again opens it.
        composeRule.onNodeWithText("History").assertDoesNotExist()
        barItem("Aurora home").performClick()
        // Reselecting Home while already on the hub opens History, so its text must show up within
        // 30 seconds.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("History")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theNavigationStyleChoosesTheBarsTabs() {
        barItem("Browse").assertExists()
        // Set after launch, so the bar has to change while shown.
        Injekt.get<UiPreferences>().navStyle().set(NavStyle.MOVE_BROWSE_TO_MORE)
        composeRule.waitForIdle()
        barItem("History").assertExists()
        barItem("Browse").assertDoesNotExist()
    }

    /**
     * 900dp by 600dp gives a wide landscape screen for this test only.
     */
    @Config(qualifiers = "w900dp-h600dp")
    @Test
    fun aWideScreenShowsARail() {
        val bounds = composeRule.onNodeWithTag(HomeScreen.NAV_TAG).fetchSemanticsNode().boundsInRoot
        // A rail is taller than it is wide, unlike a bottom bar.
        assertTrue(bounds.height > bounds.width)
    }
}
