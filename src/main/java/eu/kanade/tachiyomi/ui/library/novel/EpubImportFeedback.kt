/*
 * Imports an EPUB through the screen model and reports the outcome in a short snackbar. The
 * success text is shown only after a normal return, and the failure text when any Exception is
 * thrown.
 */
package eu.kanade.tachiyomi.ui.library.novel

import android.content.Context
import android.net.Uri

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR

suspend fun importEpubWithFeedback(
    screenModel: NovelLibraryScreenModel,
    uri: Uri,
    snackbarHostState: SnackbarHostState,
    context: Context,
) {
    try {
        screenModel.importEpub(uri)
        // This line is reached only once importEpub has returned without throwing, and
        // showSnackbar suspends until the snackbar is dismissed or times out.
        snackbarHostState.showSnackbar(
            context.stringResource(MR.strings.novel_library_import_success),
            duration = SnackbarDuration.Short,
        )
    } catch (e: Exception) {
        // The exception's own message is not shown, so every failure gets the same localized text.
        val message = context.stringResource(MR.strings.novel_library_import_failed)
        snackbarHostState.showSnackbar(
            message = message,
            duration = SnackbarDuration.Short,
        )
    }
}
