/*
 * Starts translated downloads for chapter ids picked from a single selection, using the format
 * held in the picker state. It then shows a short snackbar with the started count or a
 * no-available message.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel

import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.sy.SYMR

internal suspend fun runNovelTranslatedDownloadForChapters(
    activeNovelScreenModel: NovelLibraryScreenModel,
    chapterIds: Set<Long>,
    context: Context,
    snackbarHostState: SnackbarHostState,
    novelTranslatedPickerFormat: MutableState<NovelTranslatedDownloadFormat?>,
) {
    // The format is read at call time from the picker state, which
    // showNovelTranslatedChapterCandidates writes; a null format is passed through as is.
    val started = activeNovelScreenModel.runTranslatedDownloadForSingleSelectionChapterIds(
        chapterIds,
        novelTranslatedPickerFormat.value,
    )
    // A result of 0, or anything below it, selects the no-available message.
    val message = if (started > 0) {
        context.stringResource(SYMR.strings.novel_download_queue_started_count, started)
    } else {
        context.stringResource(SYMR.strings.novel_translated_download_no_available)
    }
    snackbarHostState.showSnackbar(message, duration = SnackbarDuration.Short)
}
