/*
 * Drives the About settings screen of MainActivity under Robolectric against a local release
 * server, whose latest tag and changelog each test sets before tapping. The server is started and
 * its base URL set as a system property when the test instance is built, before the activity rule
 * launches the app, and tearDown stops it and clears the property. The tests check four things: a
 * newer tag opens the update screen, the ignore and not-now choices decide whether a notification
 * is posted, an unchanged tag ends in a toast, and seven taps on the Version row open a hidden
 * screen.
 */
package eu.kanade.tachiyomi.ui.setting

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.After
import android.app.NotificationManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.ReleaseStub
import tachiyomi.data.release.ReleaseServiceImpl

/** Settings → About: Check for updates against the release stand-in, and the hidden feature behind the version row. */
@RunWith(RobolectricTestRunner::class)
class AboutUpdateCheckTest {

    /**
     * Started and published in the field initializer, so the property is in place before
     * composeRule launches MainActivity.
     */
    private val stub = ReleaseStub().start().also {
        System.setProperty(ReleaseServiceImpl.BASE_URL_PROPERTY, it.baseUrl)
    }

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() {
        // Stops the server and clears the property so a later test class does not read this test's
        // address.
        stub.stop()
        System.clearProperty(ReleaseServiceImpl.BASE_URL_PROPERTY)
    }

    /**
     * Shared path for two tests: Settings, then About. Version is asserted first so the About list
     * has rendered before the button is tapped.
     */
    private fun checkForUpdates() {
        composeRule.openSettings()
        composeRule.openCategory("Category about")
        composeRule.onNodeWithText("Version").assertExists()
        composeRule.onNodeWithText("Check for updates").performClick()
    }

    @Test
    fun aNewerReleaseOpensTheUpdateScreen() {
        stub.latestTag = "r9700"
        stub.changelog = "Faster library"
        checkForUpdates()
        // The changelog text is matched as a substring and only appears after the update screen
        // has opened. The wait gives up after 30 seconds.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("Faster library", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun anIgnoredVersionIsNotNotifiedAgainButANewerOneIs() {
        // The shadow NotificationManager records every posted notification, so the test can read
        // their extras directly.
        val manager = composeRule.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifications = shadowOf(manager)
        // One round: tap Check for updates, wait for the dialog's button, tap it, then wait until
        // the About row is back so the next round starts from the same screen.
        fun checkAndLeave(button: String) {
            composeRule.onNodeWithText("Check for updates").performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText(button).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNodeWithText(button).performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("Check for updates").fetchSemanticsNodes().isNotEmpty() }
        }
        stub.latestTag = "r9700"
        composeRule.openSettings()
        composeRule.openCategory("Category about")
        // Ignoring r9700 still leaves one notification whose text is the tag. cancelAll then
        // empties the recorded list, so the next count starts from zero.
        checkAndLeave("Update check ignore version")
        assertEquals("r9700", notifications.allNotifications.single().extras.getString("android.text"))
        manager.cancelAll()
        // The same tag, once ignored, posts nothing.
        checkAndLeave("Not now")
        assertEquals(0, notifications.allNotifications.size)
        // A different tag, r9701, is not covered by the ignore and is notified again.
        stub.latestTag = "r9701"
        checkAndLeave("Not now")
        assertEquals("r9701", notifications.allNotifications.single().extras.getString("android.text"))
    }

    @Test
    fun theSameReleaseSaysThereIsNoUpdate() {
        // Per the expected toast, the app finds nothing newer than r9674.
        stub.latestTag = "r9674"
        checkForUpdates()
        // The check runs off the main thread; its toast is posted back to the main looper.
        var waited = 0
        // Polls in 100 ms steps for up to 10 seconds, idling the main looper each time so the
        // posted toast actually runs. If no toast appears, the assertion below sees a null text.
        while (ShadowToast.shownToastCount() == 0 && waited < 10_000) {
            Thread.sleep(100)
            waited += 100
            ShadowLooper.idleMainLooper()
        }
        assertEquals("Update check no new updates", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun versionTapsOpenTheHiddenFeatureAndItsAchievement() {
        composeRule.openSettings()
        composeRule.openCategory("Category about")
        // Five taps prime it, two more within the windows open it.
        repeat(7) { composeRule.onNodeWithText("Version").performClick() }
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("You found the room behind About").fetchSemanticsNodes().isNotEmpty() }
        // The achievement's banner; tapped away, as it covers the top of the screen.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("Behind the curtain").fetchSemanticsNodes().isNotEmpty() }
        // Tapping the banner dismisses it. The wait then checks that it is gone before Leave is
        // tapped.
        composeRule.onNodeWithText("Behind the curtain").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("Behind the curtain").fetchSemanticsNodes().isEmpty() }
        // Leave closes the hidden screen, and the wait confirms its text has disappeared.
        composeRule.onNodeWithText("Leave").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("You found the room behind About").fetchSemanticsNodes().isEmpty() }
    }
}
