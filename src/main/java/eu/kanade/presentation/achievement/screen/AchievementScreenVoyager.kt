/*
 * Hosts the achievements browser on the Voyager navigation stack as one object screen. Its content
 * builds an AchievementScreenModel, reads that model's state and passes the screen's callbacks to
 * it. The back arrow pops the navigator.
 */
package eu.kanade.presentation.achievement.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.achievement.screenmodel.AchievementScreenModel
import eu.kanade.presentation.achievement.ui.AchievementScreen
import eu.kanade.presentation.util.Screen

/** The achievements browser as a Voyager screen, opened from Settings and More. */
object AchievementScreenVoyager : Screen() {
    /**
     * If the screen is deserialized, this returns the single existing object instead of a new
     * copy.
     */
    private fun readResolve(): Any = AchievementScreenVoyager

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // The model is created once for this screen entry and kept across recompositions, so the
        // flow it starts in init runs once, not on every redraw.
        val screenModel = rememberScreenModel { AchievementScreenModel() }
        val state by screenModel.state.collectAsState()
        AchievementScreen(
            state = state,
            onClickBack = navigator::pop,
            onCategoryChanged = screenModel::onCategoryChanged,
            onAchievementClick = screenModel::onAchievementClick,
            onDismissDialog = screenModel::onDismissDialog,
        )
    }
}
