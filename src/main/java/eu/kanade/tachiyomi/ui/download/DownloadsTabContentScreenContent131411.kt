/*
 * Suspend action that shows the stored blocked message in the snackbar host. showSnackbar suspends
 * until the snackbar is dismissed.
 */
package eu.kanade.tachiyomi.ui.download

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

@Suppress("unused")
private class DownloadsTabContentScreenContent131411(
    private val snackbarHostState: SnackbarHostState,
    private val blockedMessage: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackbarHostState.showSnackbar(blockedMessage)
    }
}
