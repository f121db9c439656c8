/*
 * Checks that rows in three settings categories open screens of their own, each filled with real
 * data. The debug info must show the SDK and the app's version name and code. The storage usage
 * must sum a file written into the activity's files directory. The language list must set the app
 * locale through LocaleManager. openRow takes the same path for every test, and waitForText polls
 * with substring matching because these screens fill in after loading.
 */
package eu.kanade.tachiyomi.ui.setting

import android.app.LocaleManager
import android.os.LocaleList
import android.text.format.Formatter
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The rows of the settings categories that open a screen of their own (SettingsNavigationLambda). */
@RunWith(RobolectricTestRunner::class)
class SettingsNavigationTest {

    @get:Rule(order = 0)
    val freshTabs = com.tadami.aurora.FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Opens the settings, then the category, scrolls its list until the row is composed, taps it
     * and waits for the new screen.
     */
    private fun openRow(category: String, row: String) {
        composeRule.openSettings()
        composeRule.openCategory(category)
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(row))
        composeRule.onNodeWithText(row).performClick()
        composeRule.waitForIdle()
    }

    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun advancedOpensTheDebugInfo() {
        openRow("Category advanced", "Debug info")
        // Substring matching lets "SDK 35" match inside a longer line of the debug text; the wait
        // also covers the time the screen takes to gather its data.
        waitForText("SDK 35")
        // The manifest's version name and code.
        composeRule.onNodeWithText("0.56.1 (189)").assertExists()
    }

    @Test
    fun storageUsageSumsTheDownloadsOfEachMedia() {
        // A single 3000-byte file placed under downloads/mangas is the only download, so it is the
        // whole manga total.
        File(composeRule.activity.filesDir, "downloads/mangas/Source/Monster/ch1").apply { mkdirs() }
            .resolve("001.jpg").writeBytes(ByteArray(3000))
        openRow("Data storage", "Storage usage")
        // The expected text is formatted the way the app formats sizes, so the locale's number
        // format cannot break the match.
        val size = Formatter.formatFileSize(composeRule.activity, 3000)
        waitForText(size)
        // The manga row and the sum.
        composeRule.onAllNodesWithText(size).assertCountEquals(2)
    }

    @Test
    fun appLanguageSetsTheAppLocale() {
        // LocaleManager holds the per-app locales; the finally block restores the empty list so
        // later tests start with the default locale.
        val locales = composeRule.activity.getSystemService(LocaleManager::class.java)!!
        try {
            openRow("Category appearance", "App language")
            composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Deutsch"))
            composeRule.onNodeWithText("Deutsch").performClick()
            composeRule.waitForIdle()
            // Choosing Deutsch stores exactly one application locale, whose tag is "de".
            assertEquals("de", locales.applicationLocales.toLanguageTags())
        } finally {
            locales.applicationLocales = LocaleList.getEmptyLocaleList()
        }
    }
}
