/*
 * Turns feed screen model events into UI feedback: a failed source fetch shows a snackbar with the
 * given error text.
 */
package eu.kanade.tachiyomi.ui.browse.novel.feed

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NovelFeedEventHandler(
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val internalErrString: String,
) {
    suspend operator fun invoke(event: NovelFeedScreenModel.Event) {
        when (event) {
            NovelFeedScreenModel.Event.FailedFetchingSources -> {
                // The snackbar is launched in scope, so the caller is not suspended while it stays
                // visible.
                scope.launch {
                    snackbarHostState.showSnackbar(message = internalErrString)
                }
            }
        }
    }
}
