/*
 * Prepares the translated-chapter picker for a chosen format. It stores the format, then asks the
 * novel screen model for single-selection candidates. If there are none, a snackbar reports this;
 * otherwise the candidate list is filled and the format dialog is swapped for the chapter picker.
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

internal suspend fun showNovelTranslatedChapterCandidates(
    format: NovelTranslatedDownloadFormat,
    activeNovelScreenModel: NovelLibraryScreenModel,
    snackbarHostState: SnackbarHostState,
    context: Context,
    novelTranslatedPickerFormat: MutableState<NovelTranslatedDownloadFormat?>,
    novelTranslatedPickerChapters: MutableState<List<Any?>>,
    showNovelTranslatedDownloadDialog: MutableState<Boolean>,
    showNovelTranslatedChapterPickerDialog: MutableState<Boolean>,
) {
    // Stored before the lookup, so the format stays set even when no candidates are found and the
    // function returns early.
    novelTranslatedPickerFormat.value = format
    val candidates =
        activeNovelScreenModel.getSingleSelectionTranslatedCandidates(format, true)
    if (candidates.isEmpty()) {
        snackbarHostState.showSnackbar(
            context.stringResource(SYMR.strings.novel_translated_download_no_available),
            duration = SnackbarDuration.Short,
        )
        // With no candidates, both dialog flags and the candidate list keep their previous values.
        return
    }

    // Switch from the format dialog to the chapter picker
    novelTranslatedPickerChapters.value = candidates
    showNovelTranslatedDownloadDialog.value = false
    showNovelTranslatedChapterPickerDialog.value = true
}
