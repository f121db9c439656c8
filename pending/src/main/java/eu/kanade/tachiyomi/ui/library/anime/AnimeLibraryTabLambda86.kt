/*
 * Handles a no-argument action in the library tab by launching a coroutine in scope that receives
 * the navigator, snackbar state and context. When classId is 0, screenModelOrState is read as an
 * AnimeLibraryScreenModel. For any other value it is read as a NovelLibraryScreenModel.State, the
 * state object that was passed in at construction.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AnimeLibraryTabLambda86(
    val scope: CoroutineScope,
    val screenModelOrState: Any?,
    val navigator: Navigator,
    val snackbarState: SnackbarHostState,
    val context: Context,
    val classId: Int,
) : Function0<Unit> {

    // The launched blocks are the coroutine bodies generated for AnimeLibraryTab.Content
    override fun invoke() {
        // invoke returns as soon as the coroutine is launched; the body runs later in scope, and
        // any failure surfaces there rather than to the caller.
        when (this.classId) {
            0 -> {
                val animeLibraryScreenModel = this.screenModelOrState as AnimeLibraryScreenModel
                this.scope.launch(
                    block = `AnimeLibraryTab$Content$9$7$1$1`(
                        animeLibraryScreenModel,
                        this.navigator,
                        this.snackbarState,
                        this.context,
                        null,
                    ) as suspend CoroutineScope.() -> Unit,
                )
            }
            else -> {
                val novelState = this.screenModelOrState as NovelLibraryScreenModel.State
                this.scope.launch(
                    block = `AnimeLibraryTab$Content$novelTab$1$3$11$1$1`(
                        novelState,
                        this.navigator,
                        this.snackbarState,
                        this.context,
                        null,
                    ) as suspend CoroutineScope.() -> Unit,
                )
            }
        }
    }
}
