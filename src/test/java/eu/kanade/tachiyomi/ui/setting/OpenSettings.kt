package eu.kanade.tachiyomi.ui.setting

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import eu.kanade.tachiyomi.ui.home.HomeScreen

/**
 * From the home shell: More → Settings. Opening the settings unlocks the "Explorer" achievement;
 * its banner covers the top of the screen, so it is tapped away first.
 */
fun AndroidComposeTestRule<*, *>.openSettings() {
    onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
    waitForIdle()
    onNodeWithText("Aurora settings").performScrollTo().performClick()
    waitUntil(30_000) { onAllNodesWithText("Aurora settings").fetchSemanticsNodes().isEmpty() }
    val banner = runCatching {
        waitUntil(30_000) { onAllNodesWithText("Explorer").fetchSemanticsNodes().isNotEmpty() }
    }.isSuccess
    if (banner && onAllNodesWithText("Explorer").fetchSemanticsNodes().isNotEmpty()) {
        onNodeWithText("Explorer").performClick()
        waitUntil(30_000) { onAllNodesWithText("Explorer").fetchSemanticsNodes().isEmpty() }
    }
}

/** The screen's vertical list, not a row that scrolls sideways inside it (the novel reader's theme and font rows). */
fun AndroidComposeTestRule<*, *>.settingsList() =
    onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))

/** On the settings root: scrolls to the category [title] and opens it. */
fun AndroidComposeTestRule<*, *>.openCategory(title: String) {
    settingsList().performScrollToNode(hasText(title))
    onNodeWithText(title).performClick()
    waitForIdle()
}
