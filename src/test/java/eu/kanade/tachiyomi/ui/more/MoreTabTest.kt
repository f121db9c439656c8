/*
 * Opens the More tab from the home shell's bar and checks that its rows reach their targets:
 * achievements, settings, the quick toggles and their preferences, shortcut pages and the help
 * link. openMore is the shared first step, and each test then scrolls to a row, taps it and
 * asserts on the screen, a preference, a notification or the started intent.
 */
package eu.kanade.tachiyomi.ui.more

import android.app.NotificationManager
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.setting.openCategory
import eu.kanade.tachiyomi.ui.setting.openSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tachiyomi.domain.download.service.DownloadPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The More tab, reached from the home shell's bar. */
@RunWith(RobolectricTestRunner::class)
class MoreTabTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    private fun openMore() {
        // Matched under the home bar's tagged node in the unmerged tree, as in the other shell
        // tests.
        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.waitForIdle()
    }

    @Test
    fun achievementsEntryOpensTheAchievementsScreen() {
        openMore()
        // Absent first, so the later check proves the tap opened the screen.
        composeRule.onNodeWithText("Achievements").assertDoesNotExist()
        composeRule.onNodeWithText("Aurora achievements").performScrollTo().performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Achievements").assertExists()
    }

    @Test
    fun settingsEntryOpensSettingsAndDownloadsSwitchWritesItsPreference() {
        // Shared settings helpers open Settings and then a category by its label.
        composeRule.openSettings()
        composeRule.onNodeWithText("Settings").assertExists()
        composeRule.openCategory("Category downloads")
        val wifiOnly = Injekt.get<DownloadPreferences>().downloadOnlyOverWifi()
        // True at the start, so the tap below must turn it off.
        assertTrue(wifiOnly.get())
        composeRule.onNodeWithText("Download notifier text only wifi").performClick()
        composeRule.waitForIdle()
        assertFalse(wifiOnly.get())
    }

    @Test
    fun quickTogglesTurnIncognitoAndDownloadedOnlyOn() {
        openMore()
        composeRule.onNodeWithText("Aurora incognito mode").performScrollTo().performClick()
        composeRule.waitForIdle()
        assertTrue(composeRule.activity.preferences.incognitoMode().get())
        val notifications = shadowOf(composeRule.activity.getSystemService(NotificationManager::class.java))
        // A notification under id -701 appears once incognito is on.
        assertNotNull(notifications.getNotification(-701))

        composeRule.onNodeWithText("Aurora downloaded only").performScrollTo().performClick()
        composeRule.waitForIdle()
        assertTrue(composeRule.activity.preferences.downloadedOnly().get())
        composeRule.onNodeWithText("Downloaded only").assertExists()
    }

    @Test
    fun shortcutRowsOpenTheirSettingsPages() {
        openMore()
        composeRule.onNodeWithText("Aurora data storage").performScrollTo().performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Create backup").assertExists()
        // Back to More before tapping the second shortcut.
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Aurora player settings").performScrollTo().performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Always use external player").assertExists()
    }

    @Test
    fun helpOpensTheGuidesPage() {
        openMore()
        composeRule.onNodeWithText("Aurora help").performScrollTo().performClick()
        // Robolectric records the started intent instead of opening a browser.
        val intent = shadowOf(composeRule.activity.application).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, intent.action)
        // The guides page is the URL held by MoreTab.HELP_URL.
        assertEquals(MoreTab.HELP_URL, intent.dataString)
    }
}
