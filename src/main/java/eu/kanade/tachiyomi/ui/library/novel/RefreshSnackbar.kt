/*
 * Shows one snackbar whose text depends on whether this call started a library update or found one
 * already running.
 */
package eu.kanade.tachiyomi.ui.library.novel

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR

suspend fun showRefreshSnackbar(
    started: Boolean,
    snackbarHostState: SnackbarHostState,
    context: Context,
) {
    snackbarHostState.showSnackbar(
        message = context.stringResource(
            if (started) {
                MR.strings.updating_library
            } else {
                MR.strings.update_already_running
            },
        ),
    )
}
