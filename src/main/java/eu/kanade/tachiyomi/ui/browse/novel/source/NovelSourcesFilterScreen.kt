/*
 * Hosts the novel sources filter list, wires its language and source taps to the screen model, and
 * redraws on each state change.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.browse.novel.NovelSourcesFilterScreen
import eu.kanade.presentation.util.Screen

/** The novel sources filter, opened from the Browse tab's novel sources page. */
class NovelSourcesFilterScreen : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // The model belongs to this screen, so it survives recomposition and is dropped when the
        // screen leaves the stack.
        val screenModel = rememberScreenModel { NovelSourcesFilterScreenModel() }
        val state by screenModel.state.collectAsStateWithLifecycle()
        NovelSourcesFilterScreen(
            navigateUp = navigator::pop,
            state = state,
            onClickLanguage = screenModel::toggleLanguage,
            onClickSource = screenModel::toggleSource,
        )
    }
}
