/*
 * Shows a snackbar for the result of a library update request. When started is true it says the
 * category is updating, and when false it says an update is already running.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR

internal suspend fun showLibraryUpdateFeedback(
    started: Boolean,
    snackbarHostState: SnackbarHostState,
    context: Context,
) {
    val message = if (started) {
        MR.strings.updating_category
    } else {
        MR.strings.update_already_running
    }
    snackbarHostState.showSnackbar(context.stringResource(message))
}
