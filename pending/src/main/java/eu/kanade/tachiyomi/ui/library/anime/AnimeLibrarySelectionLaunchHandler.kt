/*
 * Turns a confirmed set of selected ids into background work: invoke launches the coroutine block
 * built by novelSelectionStateCoroutine from the model, ids, context, snackbar host and selection
 * state, then closes the dialog.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AnimeLibrarySelectionLaunchHandler(
    private val scope: CoroutineScope,
    private val model: NovelLibraryScreenModel?,
    private val context: Context,
    private val snackbarHostState: SnackbarHostState,
    private val selectionState: MutableState<*>,
    private val isDialogShown: MutableState<Boolean>
) : (Set<*>) -> Unit {

    override fun invoke(mangaIds: Set<*>) {
        scope.launch(
            block = novelSelectionStateCoroutine(
                model,
                mangaIds,
                context,
                snackbarHostState,
                selectionState
            )
        )
        // Runs as soon as launch returns, without waiting, so the dialog closes before the
        // launched work finishes.
        isDialogShown.value = false
    }
}
