/*
 * Tests the home header layout in two ways. Through the app, it opens the editor from Settings →
 * Appearance, drags the Nickname to the right, checks that nothing is stored before Save, and
 * checks that the saved JSON moved the Nickname only across. It then resets the layout and saves,
 * expecting the default layout to be stored. A second class tests directly how moved keeps
 * elements inside the canvas and which elements the editor shows.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.geometry.Offset
import com.tadami.aurora.FreshTabsRule
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.domain.ui.model.HomeHeaderLayoutCanvasSpec
import eu.kanade.domain.ui.model.HomeHeaderLayoutElement
import eu.kanade.domain.ui.model.HomeHeaderLayoutSpec
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.setting.openCategory
import eu.kanade.tachiyomi.ui.setting.openSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Settings → Appearance → the home header layout editor: drag, save, reset. */
@RunWith(RobolectricTestRunner::class)
class HomeHeaderLayoutEditorTest {

    private val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The chain runs FreshTabsRule outside the activity rule; composeRule is only a field, so the
     * chain is the single rule.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshTabsRule()).around(composeRule)

    /**
     * Reads the stored JSON preference directly; a null result is taken to mean nothing has been
     * saved.
     */
    private fun storedLayout(): HomeHeaderLayoutSpec? = HomeHeaderLayoutSpec.fromJsonOrNull(
        Injekt.get<UserProfilePreferences>().preferenceStore.getString("user_profile_home_header_layout_json", "").get(),
    )

    private fun openEditor() = composeRule.openCategory("Home header layout editor title")

    @Test
    fun draggedNicknameIsSavedAsJsonAndResetRestoresTheDefault() {
        composeRule.openSettings()
        composeRule.openCategory("Category appearance")
        openEditor()
        // The default layout on the default canvas is the reference for both the drag and the
        // reset.
        val default = HomeHeaderLayoutSpec.default(HomeHeaderLayoutCanvasSpec())

        composeRule.onNode(hasTestTag(HOME_HEADER_EDITOR_CANVAS_TAG)).performScrollTo()
        // Six 20-unit moves to the right between down and up make a single drag.
        composeRule.onNode(hasTestTag("${HOME_HEADER_EDITOR_ELEMENT_TAG}Nickname")).performTouchInput {
            down(center)
            repeat(6) { moveBy(Offset(20f, 0f)) }
            up()
        }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Selected: Nickname").assertExists()
        // Nothing is stored before Save.
        assertEquals(null, storedLayout())
        composeRule.onNodeWithText("Home header layout editor save").performScrollTo().performClick()
        composeRule.waitForIdle()

        val saved = storedLayout()!!
        val moved = saved.positions.getValue(HomeHeaderLayoutElement.Nickname)
        val start = default.positions.getValue(HomeHeaderLayoutElement.Nickname)
        assertTrue("nickname moved right: $moved", moved.x > start.x)
        // A purely horizontal drag must leave y within half a unit of its start.
        assertEquals(start.y, moved.y, 0.5f)

        // Opening the editor again here expects the Appearance list to be showing after Save.
        openEditor()
        composeRule.onNodeWithText("Home header layout editor reset").performScrollTo().performClick()
        // Reset asks for confirmation, and a Save is still needed afterwards to store the default.
        composeRule.onNodeWithText("Home header layout editor reset confirm action").performClick()
        composeRule.onNodeWithText("Home header layout editor save").performScrollTo().performClick()
        composeRule.waitForIdle()
        assertEquals(default, storedLayout())
    }
}

/** Moving a header element and which elements the editor shows. */
class HomeHeaderLayoutRulesTest {

    @Test
    fun moveKeepsTheElementInsideTheCanvas() {
        val layout = HomeHeaderLayoutSpec.default(HomeHeaderLayoutCanvasSpec())
        // The streak (68 x 22) can go no further than 360 - 68 across and 72 - 22 down.
        val corner = layout.moved(HomeHeaderLayoutElement.Streak, 1_000f, 1_000f).positions.getValue(HomeHeaderLayoutElement.Streak)
        // A move of 1000 on each axis is clamped to 292 across and 50 down.
        assertEquals(292f, corner.x)
        assertEquals(50f, corner.y)
        val back = layout.moved(HomeHeaderLayoutElement.Avatar, -500f, 5f).positions.getValue(HomeHeaderLayoutElement.Avatar)
        assertEquals(0f, back.x)
        // The avatar's x of -500 is clamped to 0, and its y ends at 17 after a move of 5, so its
        // default y is 12.
        assertEquals(17f, back.y)
        // An element with no stored place starts from the default one.
        val empty = HomeHeaderLayoutSpec(positions = emptyMap()).moved(HomeHeaderLayoutElement.Greeting, 8f, 0f)
        // The greeting has no stored position, so it starts from its default x of 72, and a move
        // of 8 gives 80.
        assertEquals(80f, empty.positions.getValue(HomeHeaderLayoutElement.Greeting).x)
        // Hidden greeting and streak leave avatar and nickname.
        assertEquals(
            listOf(HomeHeaderLayoutElement.Avatar, HomeHeaderLayoutElement.Nickname),
            homeHeaderLayoutEditorVisibleElements(showGreeting = false, showStreakCounter = false),
        )
    }
}
