/*
 * Composable wrapper that renders a SnackbarHost bound to the held state, so snackbars shown
 * through that state appear here.
 */
package eu.kanade.tachiyomi.ui.download

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Suppress("unused")
private class DownloadsTabLambda9(
    private val state: SnackbarHostState,
) {
    @Composable
    operator fun invoke() {
        SnackbarHost(hostState = state)
    }
}
