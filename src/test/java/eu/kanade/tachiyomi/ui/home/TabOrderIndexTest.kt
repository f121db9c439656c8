/*
 * Checks tabOrderIndex for every NavStyle: a tab of the home tab's class gets the index just past
 * the style's listed tabs, style.tabs.size, and any other unlisted tab gets the next index.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.tab.Tab
import cafe.adriel.voyager.navigator.tab.TabOptions
import eu.kanade.domain.ui.model.NavStyle
import org.junit.Assert.assertEquals
import org.junit.Test

class TabOrderIndexTest {

    /**
     * A tab with fixed empty options and no content; its two subclasses exist only so the tests
     * can compare tab classes.
     */
    private open class PlainTab : Tab {
        override val options: TabOptions
            @Composable get() = TabOptions(index = 0u, title = "")

        @Composable
        override fun Content() {}
    }

    private class HomeTab : PlainTab()
    private class OtherTab : PlainTab()

    @Test
    fun unlistedTabsSortAfterListedOnesWithHomeFirst() {
        NavStyle.entries.forEach { style ->
            val listed = style.tabs.size
            // For example, a style listing four tabs puts the home tab at 4 and OtherTab at 5.
            assertEquals(listed, tabOrderIndex(HomeTab(), style, HomeTab()))
            assertEquals(listed + 1, tabOrderIndex(OtherTab(), style, HomeTab()))
        }
    }

    /**
     * The two arguments are separate HomeTab instances, so the index can only match the home case
     * by comparing classes.
     */
    @Test
    fun tabsMatchByClassNotInstance() {
        // A second instance of the home tab's class still counts as home.
        assertEquals(
            tabOrderIndex(HomeTab(), NavStyle.MOVE_HISTORY_TO_MORE, HomeTab()),
            NavStyle.MOVE_HISTORY_TO_MORE.tabs.size,
        )
    }
}
