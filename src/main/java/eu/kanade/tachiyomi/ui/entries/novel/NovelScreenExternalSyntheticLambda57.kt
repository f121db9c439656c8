package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.navigator.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches a screen action with the screen model, navigator and loaded state.
 */
class NovelScreenExternalSyntheticLambda57(
    val scope: CoroutineScope,
    val screenModel: NovelScreenModel,
    val navigator: Navigator,
    val success: NovelScreenModel.State.Success,
) : () -> Unit {
    override fun invoke() {
        // The navigation is launched rather than awaited, so invoke returns at once and the work
        // runs in scope.
        scope.launch {
            continueReading(screenModel, navigator, success)
        }
    }
}
