/*
 * Queues downloads for the given chapter IDs through the novel screen model, then reports the
 * result in a short snackbar. The model returns how many chapters it queued, and that count
 * selects which message is shown.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

import com.tadami.aurora.R

import dev.icerock.moko.resources.desc.Utils

import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel

internal suspend inline fun runNovelChapterIdsDownload(
  activeNovelScreenModel: NovelLibraryScreenModel,
  chapterIds: Set<Long>,
  context: Context,
  snackbarHostState: SnackbarHostState,
) {
  val queuedCount = activeNovelScreenModel.runDownloadForSingleSelectionChapterIds(chapterIds)
  // Only a positive count takes this branch. For example, 3 yields the counted message, while 0 or
  // any negative value falls through to the none-available text.
  val message = if (queuedCount > 0) {
    val resources = Utils.resourcesForContext(context)
    val args = Utils.processArgs(listOf(queuedCount), context)
    resources.getString(R.string.novel_download_queue_started_count, *args)
      .replace("\\", "\"")
  } else {
    Utils.resourcesForContext(context)
      .getString(R.string.novel_download_no_available)
      .replace("\\", "\"")
  }
  // showSnackbar suspends until the snackbar is dismissed, so the calling coroutine waits here.
  snackbarHostState.showSnackbar(message, duration = SnackbarDuration.Short)
}
