/*
 * Loads download candidates for the single selected novel. If there are any, it swaps the batch
 * download dialog for the chapter picker dialog; otherwise it only shows a short none-available
 * snackbar. The three MutableState holders are shared with the calling UI, which reads them to
 * decide what to draw.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import com.tadami.aurora.R

import dev.icerock.moko.resources.desc.Utils

import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel

internal suspend fun showNovelBatchChapterPicker(
  activeNovelScreenModel: NovelLibraryScreenModel,
  snackbarHostState: SnackbarHostState,
  context: Context,
  novelBatchPickerChapters: MutableState<List<*>>,
  showNovelBatchDownloadDialog: MutableState<Boolean>,
  showNovelBatchChapterPickerDialog: MutableState<Boolean>,
) {
  val chapters = activeNovelScreenModel.getSingleSelectionDownloadCandidates(true)
  if (chapters.isNotEmpty()) {
    // The list is stored before the picker flag is set, so the picker opens with its chapters
    // already in place. On an empty result none of the three states is changed.
    novelBatchPickerChapters.value = chapters
    showNovelBatchDownloadDialog.value = false
    showNovelBatchChapterPickerDialog.value = true
  } else {
    snackbarHostState.showSnackbar(
      Utils.resourcesForContext(context)
        .getString(R.string.novel_download_no_available)
        .replace("\\", "\""),
      duration = SnackbarDuration.Short,
    )
  }
}
