/*
 * Runs a translated download action on the current novel selection and reports the outcome in a
 * short snackbar. The snackbar shows the started count when any downloads started, otherwise a
 * no-available message.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import eu.kanade.tachiyomi.ui.entries.novel.NovelDownloadAction
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel

import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.sy.SYMR

internal suspend fun runNovelTranslatedDownloadAction(
    activeNovelScreenModel: NovelLibraryScreenModel,
    action: NovelDownloadAction,
    amount: Int,
    format: NovelTranslatedDownloadFormat?,
    context: Context,
    snackbarHostState: SnackbarHostState,
) {
    // The result is treated as a count, so zero or any negative value falls through to the
    // no-available message.
    val started = activeNovelScreenModel.runTranslatedDownloadActionSelection(
        action,
        amount,
        format,
    )
    val message = if (started > 0) {
        context.stringResource(SYMR.strings.novel_download_queue_started_count, started)
    } else {
        context.stringResource(SYMR.strings.novel_translated_download_no_available)
    }
    // showSnackbar suspends until the snackbar is dismissed, so this function returns only after
    // that.
    snackbarHostState.showSnackbar(message, duration = SnackbarDuration.Short)
}
