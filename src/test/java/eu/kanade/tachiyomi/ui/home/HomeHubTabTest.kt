/*
 * Launches MainActivity on the Home hub and checks its header: nickname editing and styling, the
 * search field's focus, hidden section chips, the reading streak counter, the avatar and greeting
 * colour, Treasury rewards and the saved header layout. Most tests act through the UI and then
 * read the stored value, or write a preference and read the UI back. Preferences reached through
 * HomeHubTab outlive a single test, so each test that changes them deletes or resets them in a
 * finally, keeping later tests on the defaults.
 */
package eu.kanade.tachiyomi.ui.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextReplacement
import com.tadami.aurora.FreshTabsRule
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.domain.ui.model.HomeHeaderLayoutCanvasSpec
import eu.kanade.domain.ui.model.HomeHeaderLayoutElement
import eu.kanade.domain.ui.model.HomeHeaderLayoutSpec
import eu.kanade.presentation.more.settings.screen.TreasuryBadgeAction
import eu.kanade.presentation.more.settings.screen.TreasurySelectionAction
import eu.kanade.tachiyomi.ui.home.components.HOME_BADGE_TAG
import eu.kanade.tachiyomi.ui.home.components.NICKNAME_EFFECT_TAG
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The app starts on the Home hub: its header, its nickname dialog and its streak counter. */
@RunWith(RobolectricTestRunner::class)
class HomeHubTabTest {

    /**
     * Order 0 runs before the compose rule launches the activity at order 1.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launchShowsHomeHubAndSavesNickname() {
        composeRule.waitForIdle()
        composeRule.onNodeWithTag(HEADER_TAG).assertExists()
        composeRule.onNodeWithText("Aurora home").assertExists()
        // No nickname yet: the Anime page's default, with the prompt mark.
        composeRule.onNodeWithTag(NICKNAME_TAG).assertTextEquals("Anime fan ✎")

        composeRule.onNodeWithTag(NICKNAME_TAG).performClick()
        // The padded "  Mira " checks trimming: both the header and the saved preference must read
        // "Mira".
        composeRule.onNodeWithTag(NAME_FIELD_TAG).performTextReplacement("  Mira ")
        composeRule.onNodeWithText("Ok").performClick()
        composeRule.waitForIdle()

        // Once a nickname is set, the " ✎" prompt mark the default carried is gone.
        composeRule.onNodeWithTag(NICKNAME_TAG).assertTextEquals("Mira")
        assertEquals("Mira", Injekt.get<UserProfilePreferences>().userName().get())
    }

    @Test
    fun nicknameStyleIsSavedAndHexNormalised() {
        // The tab object keeps the preferences of the first App of this JVM.
        val store = HomeHubTab.userProfilePreferences.preferenceStore
        composeRule.waitForIdle()
        try {
            composeRule.onNodeWithTag(NICKNAME_TAG).performClick()
            // Options are picked by their visible labels; choosing "custom" brings up the hex
            // field, found next by its default text "#FFFFFF".
            composeRule.onNodeWithText("serif").performClick()
            composeRule.onNodeWithText("custom").performClick()
            // "12 ab 34" must be saved as "#12ab34": the spaces are dropped and a leading # is
            // added.
            composeRule.onNodeWithText("#FFFFFF").performTextReplacement("12 ab 34")
            composeRule.onNodeWithText("Ok").performClick()
            composeRule.waitForIdle()
            // The defaults given to getString apply only to unset keys, so these asserts read what
            // the dialog's Ok wrote.
            assertEquals("serif", store.getString("user_profile_name_font", "default").get())
            assertEquals("custom", store.getString("user_profile_name_color", "theme").get())
            assertEquals("#12ab34", store.getString("user_profile_name_custom_color_hex", "#FFFFFF").get())
        } finally {
            // Deletes the name style keys, font size included, so later tests see the default
            // nickname style.
            listOf("user_profile_name_font", "user_profile_name_color", "user_profile_name_custom_color_hex", "user_profile_name_font_size")
                .forEach { store.getString(it, "").delete() }
        }
    }

    @Test
    fun openedSearchFieldTakesTheFocus() {
        composeRule.waitForIdle()
        // Both conditions pick the clickable search icon rather than any other node described as
        // "Search".
        composeRule.onNode(hasContentDescription("Search") and hasClickAction()).performClick()
        composeRule.waitForIdle()
        // Exactly one node with a set-text action must exist, and it must hold focus straight
        // after opening.
        composeRule.onNode(hasSetTextAction()).assertIsFocused()
    }

    @Test
    fun hiddenSectionsLeaveTheirChipsOut() {
        // The tab object keeps the preferences of the first App of this JVM; set those.
        val showManga = HomeHubTab.uiPreferences.showMangaSection()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Manga").assertExists()
        try {
            // Written after the hub has drawn, so the chip must vanish on a live update rather
            // than at first load.
            showManga.set(false)
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Manga").assertDoesNotExist()
            composeRule.onNodeWithText("Anime").assertExists()
            composeRule.onNodeWithText("Novel").assertExists()
        } finally {
            showManga.set(true)
        }
    }

    @Test
    fun readingTodayStartsTheStreak() {
        composeRule.waitForIdle()
        // Recorded only after the screen is idle, so the counter has to update while shown; the
        // wait allows up to 30 seconds.
        runBlocking { HomeHubTab.activityDataRepository.recordReading(0L) }
        composeRule.waitUntil(30_000) {
            composeRule.onAllNodes(hasText("1 days")).fetchSemanticsNodes().isNotEmpty()
        }

        // A long press on the counter picks its style: the number alone.
        composeRule.onNodeWithText("1 days").performTouchInput { longClick() }
        composeRule.onNodeWithText("Number only").performClick()
        composeRule.onNodeWithText("Ok").performClick()
        composeRule.waitForIdle()
        // With "Number only" the counter shows the bare number, so the "1 days" label must be
        // gone.
        composeRule.onNodeWithText("1 days").assertDoesNotExist()
        assertEquals("number_badge_only", HomeHubTab.userProfilePreferences.homeStreakCounterStyle().get())
    }

    @Test
    fun avatarFromThePickerAndGreetingColourAreSaved() {
        composeRule.waitForIdle()
        // The system picker is Robolectric's: the started GetContent request gets an image back.
        composeRule.onNodeWithTag(AVATAR_TAG).performClick()
        val activity = shadowOf(composeRule.activity)
        val request = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Delivers RESULT_OK with a content Uri as the chosen image; the app must store that Uri
        // as the avatar.
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/avatar.png")))
        composeRule.waitForIdle()
        assertEquals("content://media/avatar.png", Injekt.get<UserProfilePreferences>().userAvatar().get())

        // The tab object keeps the preferences of the first App of this JVM.
        val greetingColor = HomeHubTab.userProfilePreferences.greetingColorPreset()
        try {
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasTestTag(GREETING_TAG)).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNodeWithTag(GREETING_TAG).performClick()
            composeRule.onNodeWithText("gold").performClick()
            composeRule.onNodeWithText("Ok").performClick()
            composeRule.waitForIdle()
            assertEquals("gold", greetingColor.get())
        } finally {
            // Deleting the preference puts the greeting back on its default colour for later
            // tests.
            greetingColor.delete()
        }
    }

    @Test
    fun treasuryRewardsShowOnTheHeader() {
        // The tab object keeps the preferences of the first App of this JVM: the Treasury's actions write those.
        val prefs = HomeHubTab.userProfilePreferences
        composeRule.waitForIdle()
        try {
            // Each nickname effect the Treasury applies is drawn, none falls back to the plain nickname.
            for (apply in listOf(5, 7, 10, 12, 14, 17, 19)) {
                TreasurySelectionAction(prefs, apply)()
                composeRule.waitForIdle()
                val effect = prefs.nicknameEffect().get()
                // useUnmergedTree reaches the effect's own node, which the merged tree could fold
                // into the nickname.
                composeRule.onNodeWithTag(NICKNAME_EFFECT_TAG + effect, useUnmergedTree = true).assertExists()
            }
            // After the loop the last applied effect is active, so no node may carry the "none"
            // tag.
            composeRule.onNodeWithTag(NICKNAME_EFFECT_TAG + "none", useUnmergedTree = true).assertDoesNotExist()
            // The nickname still reads as itself under its effect.
            composeRule.onNodeWithTag(NICKNAME_TAG).assertTextEquals("Anime fan ✎")

            TreasuryBadgeAction(prefs, 11)()
            TreasuryBadgeAction(prefs, 22)()
            TreasurySelectionAction(prefs, 29)()
            composeRule.waitForIdle()
            // After two badge actions and one selection, the badge and the new profile title must
            // both render.
            composeRule.onNodeWithTag(HOME_BADGE_TAG, useUnmergedTree = true).assertExists()
            composeRule.onNodeWithTag(PROFILE_TITLE_TAG).assertTextEquals("Treasury title closer title")
        } finally {
            // Deletes the four listed preferences so later tests start with no effect, badge,
            // title or frame.
            listOf(prefs.nicknameEffect(), prefs.homeBadgeStyle(), prefs.profileTitle(), prefs.avatarFrameStyle()).forEach { it.delete() }
        }
    }

    @Test
    fun headerFollowsTheSavedLayout() {
        // The tab object keeps the preferences of the first App of this JVM: the editor's save writes this one.
        val layout = HomeHubTab.userProfilePreferences.preferenceStore.getString("user_profile_home_header_layout_json", "")
        composeRule.waitForIdle()
        fun left(tag: String) = composeRule.onNodeWithTag(tag).fetchSemanticsNode().boundsInRoot.left
        // The default layout puts the greeting above the nickname, both at 72 across.
        assertEquals(left(GREETING_TAG), left(NICKNAME_TAG), 1f)
        try {
            val default = HomeHeaderLayoutSpec.default(HomeHeaderLayoutCanvasSpec())
            val nickname = default.positions.getValue(HomeHeaderLayoutElement.Nickname)
            // Copies the default spec with only the nickname moved to x = 150, stores it as JSON,
            // and the header must re-lay out from that preference.
            layout.set(default.copy(positions = default.positions + (HomeHeaderLayoutElement.Nickname to nickname.copy(x = 150f))).toJson())
            composeRule.waitForIdle()
            // From 72 to 150 is a shift of 78 canvas units; the 50 margin only needs the nickname
            // clearly right of the greeting, not at an exact offset.
            assertTrue(left(NICKNAME_TAG) > left(GREETING_TAG) + 50f)
        } finally {
            // Deleting the JSON returns the header to its default layout for later tests.
            layout.delete()
        }
    }
}
