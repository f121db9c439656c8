/*
 * Walks a first launch of MainActivity through onboarding by the visible labels of its steps, then
 * checks where each way out lands. The helpers build on each other: next() clicks the shared Next
 * button and waits, reachTheGuides() goes from language through storage, permissions and media
 * modes to the guides step, and finishOnboarding() ends there with Finish. Tests compare the
 * shownOnboardingFlow preference before and after, and look for the home navigation tag, the
 * backup screen or the tour overlay.
 */
package eu.kanade.tachiyomi.ui.more

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import eu.kanade.domain.tutorial.TutorialPreferences
import eu.kanade.presentation.tutorial.OVERLAY_TAG
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** A fresh install (the real App, nothing stored): onboarding first, then the home shell and its guided tour. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class OnboardingTest {

    /**
     * Launches MainActivity for every test; its activity provides the preferences the assertions
     * read.
     */
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Waiting for idle after the click lets the next step compose before anything is looked up.
     */
    private fun next() {
        composeRule.onNodeWithText("Onboarding action next").performClick()
        composeRule.waitForIdle()
    }

    private fun reachTheGuides() {
        composeRule.waitForIdle()
        // Checked before any click, so a missing onboarding fails here rather than at a later
        // label lookup.
        composeRule.onNodeWithText("Onboarding heading").assertExists()
        next() // language
        // The storage step holds the flow until its folder is chosen (made when missing).
        composeRule.onNodeWithText("Onboarding action next").assertIsNotEnabled()
        // Choosing the folder is what enables Next; without it the following next() would leave
        // the flow on the storage step.
        composeRule.onNodeWithText("Onboarding storage action select").performClick()
        composeRule.waitForIdle()
        next() // storage
        next() // permissions
        next() // media modes
        // The flow now waits on the guides step; callers either finish here or leave through one
        // of its actions.
        composeRule.onNodeWithText("Onboarding guides all set").assertExists()
    }

    private fun finishOnboarding() {
        reachTheGuides()
        composeRule.onNodeWithText("Onboarding action finish").performClick()
        composeRule.waitForIdle()
    }

    @Test
    fun freshInstallShowsOnboardingThenTheHomeShell() {
        assertFalse(composeRule.activity.preferences.shownOnboardingFlow().get())
        finishOnboarding()
        assertTrue(composeRule.activity.preferences.shownOnboardingFlow().get())
        composeRule.onNodeWithText("Onboarding heading").assertDoesNotExist()
        composeRule.onNodeWithTag(HomeScreen.NAV_TAG).assertExists()
    }

    @Test
    fun theGuidesRestoreBackupEndsOnboardingInDataStorage() {
        reachTheGuides()
        // Leaving through Restore backup also marks onboarding as shown, and opens the data
        // storage screen, recognised by its Create backup entry.
        composeRule.onNodeWithText("Restore backup").performClick()
        composeRule.waitForIdle()
        assertTrue(composeRule.activity.preferences.shownOnboardingFlow().get())
        composeRule.onNodeWithText("Create backup").assertExists()
    }

    @Test
    fun theGuidedTourFollowsOnboardingAndSkipEndsIt() {
        finishOnboarding()
        // The tour starts on its own at the library tip; one Next moves to the browse tip, and
        // Skip there ends the whole tour, not just that tip.
        composeRule.onNodeWithText("Tip library title").assertExists()
        composeRule.onNodeWithText("Tip action next").performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Tip browse title").assertExists()
        composeRule.onNodeWithText("Tip action skip").performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithTag(OVERLAY_TAG).assertDoesNotExist()
        assertTrue(Injekt.get<TutorialPreferences>().tourCompleted().get())
    }

    @Test
    fun mediaModesKeepAtLeastOneSection() {
        // The same steps as reachTheGuides, without its checks, stopping on the media modes step.
        composeRule.waitForIdle()
        next()
        composeRule.onNodeWithText("Onboarding storage action select").performClick()
        composeRule.waitForIdle()
        next()
        next()
        // A click on each of the three leaves no section selected, so all three start on;
        // performScrollTo brings each option into view before its click.
        listOf("anime", "manga", "novels").forEach {
            composeRule.onNodeWithText("Onboarding media modes $it").performScrollTo().performClick()
        }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Onboarding media modes error").assertExists()
        composeRule.onNodeWithText("Onboarding action next").assertIsNotEnabled()
        // Turning one section back on is enough to clear the error and enable Next.
        composeRule.onNodeWithText("Onboarding media modes manga").performScrollTo().performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Onboarding action next").assertIsEnabled()
    }
}
