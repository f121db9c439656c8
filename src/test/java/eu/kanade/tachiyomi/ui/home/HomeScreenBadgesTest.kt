/*
 * Writes the stored update counters the bar's badges read, then waits for the badge text to appear
 * or vanish inside the navigation bar. Matching only nodes under the bar's tag stops numbers
 * elsewhere on the hub from passing the checks.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import com.tadami.aurora.FreshTabsRule
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.domain.library.service.LibraryPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The home shell's bar: the Updates tab counts unseen updates until the feed is opened; Browse counts extension updates. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenBadgesTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * useUnmergedTree reaches the badge text, which the merged tree could fold into its bar item.
     */
    private fun barNodes(text: String) =
        composeRule.onAllNodes(hasText(text) and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)

    /**
     * Waits up to 30 seconds until the badge's presence equals shown, so one helper checks both
     * appearing and going away.
     */
    private fun waitForBadge(text: String, shown: Boolean) =
        composeRule.waitUntil(30_000) { barNodes(text).fetchSemanticsNodes().isNotEmpty() == shown }

    @Test
    fun updatesBadgeCountsUntilTheFeedOpens() {
        val store = Injekt.get<LibraryPreferences>().preferenceStore
        // What the anime and novel library update jobs counted.
        store.getInt("library_unseen_updates_count", 0).set(2)
        store.getInt("library_unread_novel_updates_count", 0).set(3)
        // 2 unseen anime updates plus 3 unread novel updates make the badge read "5".
        waitForBadge("5", shown = true)

        barNodes("Recent updates")[0].performClick()
        waitForBadge("5", shown = false)
        // Opening the feed resets both stored counters to 0, not just the badge on screen.
        assertEquals(0, store.getInt("library_unseen_updates_count", 0).get())
        assertEquals(0, store.getInt("library_unread_novel_updates_count", 0).get())
    }

    @Test
    fun browseBadgeShowsExtensionUpdates() {
        val store = Injekt.get<SourcePreferences>().preferenceStore
        store.getInt("novelext_updates_count", 0).set(4)
        waitForBadge("4", shown = true)
        // Updates installed: the badge goes.
        store.getInt("novelext_updates_count", 0).set(0)
        // At 0 the badge is hidden rather than shown as "0".
        waitForBadge("4", shown = false)
    }
}
