/*
 * Composes HomeScreenLambda25 on its own inside a TabNavigator and AnimatedContent, without
 * MainActivity, and checks that the current tab's content is drawn.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import cafe.adriel.voyager.navigator.tab.Tab
import cafe.adriel.voyager.navigator.tab.TabNavigator
import cafe.adriel.voyager.navigator.tab.TabOptions
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shell's tab body (HomeScreenLambda25 -> HomeScreenLambda23) composes the current tab. */
@RunWith(RobolectricTestRunner::class)
class HomeTabBodyTest {

    @get:Rule
    val composeRule = createComposeRule()

    /**
     * A minimal tab whose only content is a known text to look for.
     */
    private object FirstTab : Tab {
        override val options: TabOptions
            @Composable get() = TabOptions(index = 0u, title = "first")

        @Composable
        override fun Content() {
            Text("first tab content")
        }
    }

    /**
     * The unchecked cast fits the value of HomeScreenLambda25 to the content parameter type
     * AnimatedContent takes.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun bodyShowsCurrentTabContent() {
        composeRule.setContent {
            TabNavigator(FirstTab) { tabNavigator ->
                AnimatedContent(
                    targetState = tabNavigator.current,
                    content = HomeScreenLambda25(tabNavigator) as @Composable AnimatedContentScope.(Tab) -> Unit,
                )
            }
        }
        // Passes only if the body composed FirstTab's Content.
        composeRule.onNodeWithText("first tab content").assertExists()
    }
}
