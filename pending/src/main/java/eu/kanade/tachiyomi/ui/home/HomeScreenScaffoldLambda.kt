/*
 * Builds the home screen's Scaffold when run as a composable body, after logging a verbose
 * launch-timing marker. The bottom bar, start bar and body are each remembered composable lambdas
 * built from the captured constructor values. showReadPressedState goes to all three, while
 * hazeState and tabNavigator go to the bottom bar and body, so those parts read and update the
 * same state objects.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda

import cafe.adriel.voyager.navigator.tab.TabNavigator

import dev.chrisbanes.haze.HazeState

import eu.kanade.presentation.tutorial.CoachMarkState
import eu.kanade.presentation.util.BottomNavVisibilityController
import eu.kanade.presentation.util.Tab

import logcat.LogPriority
import logcat.logcat

import tachiyomi.presentation.core.components.material.Scaffold

class HomeScreenScaffoldLambda(
    private val primaryFlag: Boolean,
    private val controller: BottomNavVisibilityController,
    private val tabNavigator: TabNavigator,
    private val current: Tab,
    private val coachMarkState: CoachMarkState,
    private val secondaryFlag: Boolean,
    private val hazeState: HazeState,
    private val readFab: Boolean,
    private val showReadPressedState: MutableState<Boolean>,
    private val settingsState: State<Boolean>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val gapComposer = composer as GapComposer
        // The composer decides from the low two bits of changed whether to run; for example,
        // changed = 2 passes 0 and false, and when it declines, the group's stored content is
        // skipped instead of rebuilt.
        if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            HomeScreen.logcat(LogPriority.VERBOSE) { "TADAMI_PERF_LAUNCH homescreen-before-scaffold" }
            // Zero-sized contentWindowInsets means the Scaffold adds no system-bar padding to the
            // body, so the body lambda must handle insets itself.
            Scaffold(
                bottomBar = rememberComposableLambda(-460230345, true, HomeScreenContentLambda(primaryFlag, controller, tabNavigator, current, coachMarkState, secondaryFlag, hazeState, readFab, showReadPressedState)),
                startBar = rememberComposableLambda(1678609528, true, HomeScreenFabLambda(showReadPressedState, primaryFlag)),
                contentWindowInsets = WindowInsets(0),
                content = rememberComposableLambda(900401065, true, HomeScreenBodyLambda(hazeState, tabNavigator, settingsState, current, showReadPressedState, 0)),
            )
        } else {
            gapComposer.skipToGroupEnd()
        }
    }

}
