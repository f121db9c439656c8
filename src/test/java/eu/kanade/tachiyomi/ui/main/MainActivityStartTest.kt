/*
 * Launches MainActivity under the real App and checks the home shell, the banners driven by
 * preferences and the status bar icon colour. The rule starts the activity before each test. Each
 * test changes preferences through the activity and calls waitForIdle before asserting, so
 * recomposition has run.
 */
package eu.kanade.tachiyomi.ui.main

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.core.view.WindowCompat
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.ui.home.HomeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The launcher activity starts under the real App and shows the home shell. */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launchShowsHomeShell() {
        // Robolectric created the manifest's application class, so the real App starts.
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is App)
        composeRule.waitForIdle()
        composeRule.onNodeWithTag(HomeScreen.NAV_TAG).assertExists()
        // ready is true once the shell is up.
        assertTrue(composeRule.activity.ready)
    }

    @Test
    fun stateBannersFollowPreferences() {
        // Checked first, so the later assertion shows the banner appeared because of the
        // preference.
        composeRule.onNodeWithText("Incognito mode").assertDoesNotExist()
        composeRule.activity.preferences.incognitoMode().set(true)
        composeRule.activity.preferences.downloadedOnly().set(true)
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Incognito mode").assertExists()
        composeRule.onNodeWithText("Downloaded only").assertExists()
    }

    @Test
    fun statusBarIconsSuitTheTopColour() {
        val activity = composeRule.activity
        // isAppearanceLightStatusBars true means dark icons.
        fun lightStatusBarIcons() =
            WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars
        composeRule.waitForIdle()
        // Light surface at the top: dark icons.
        assertTrue(lightStatusBarIcons())
        activity.preferences.incognitoMode().set(true)
        composeRule.waitForIdle()
        // The incognito banner (primary) is dark: light icons.
        assertFalse(lightStatusBarIcons())
    }
}
