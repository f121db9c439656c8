package eu.kanade.tachiyomi.ui.setting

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
    // On a loaded machine a tap during the tab's switch can be lost (the More list stays), and the banner
    // may come and go while the click settles: then the row is tapped again, or there is no banner to tap.
    val settingsShown = { onAllNodesWithText("Aurora settings").fetchSemanticsNodes().isEmpty() }
    for (attempt in 1..3) {
        if (onAllNodesWithText("Aurora settings").fetchSemanticsNodes().isNotEmpty()) {
            onNodeWithText("Aurora settings").performScrollTo().performClick()
        }
        if (runCatching { waitUntil(10_000) { settingsShown() } }.isSuccess) break
    }
    val banner = runCatching {
        waitUntil(30_000) { onAllNodesWithText("Explorer").fetchSemanticsNodes().isNotEmpty() }
    }.isSuccess
    if (banner && onAllNodesWithText("Explorer").fetchSemanticsNodes().isNotEmpty()) {
        onNodeWithText("Explorer").performClick()
        waitUntil(30_000) { onAllNodesWithText("Explorer").fetchSemanticsNodes().isEmpty() }
    }
}

/** On the settings root: scrolls to the category [title] and opens it. */
fun AndroidComposeTestRule<*, *>.openCategory(title: String) {
    onNode(hasScrollToNodeAction()).performScrollToNode(hasText(title))
    onNodeWithText(title).performClick()
    waitForIdle()
}
