/*
 * Renders the novel download queue as a scrollable list, turning each queued task from the screen
 * model's state into the shared queue-row UI. When the queue count is zero, an empty-state message
 * is shown instead. Each row's progress is looked up in state.simulatedProgress by taskId.
 * Cancelling a row calls NovelDownloadQueueManager directly rather than going through the screen
 * model.
 */
package eu.kanade.tachiyomi.ui.download.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll

import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.download.DownloadQueueItem
import eu.kanade.tachiyomi.data.download.engine.DownloadSection
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueManager
import eu.kanade.tachiyomi.data.download.novel.NovelQueuedDownloadStatus
import eu.kanade.tachiyomi.ui.download.DownloadQueueUiItem
import eu.kanade.tachiyomi.ui.download.DownloadQueueUiModel
import tachiyomi.domain.entries.novel.model.asNovelCover
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.components.material.padding
import tachiyomi.presentation.core.screens.EmptyScreen
import tachiyomi.presentation.core.util.collectAsState

import tachiyomi.i18n.MR
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@Composable
fun NovelDownloadQueueScreen(
    values: PaddingValues,
    model: NovelDownloadQueueScreenModel,
    state: NovelDownloadQueueScreenModel.State,
    nestedScrollConnection: NestedScrollConnection,
) {
    val theme = Injekt.get<UiPreferences>().appTheme().collectAsState().value
    val onItemClickColor = MaterialTheme.colorScheme.onSurfaceVariant
    Scaffold(containerColor = Color.Transparent) {
        // The empty screen is chosen by queueCount, not by the size of queueTasks.
        if (state.queueCount == 0) {
            EmptyScreen(
                MR.strings.information_no_downloads,
                modifier = Modifier.padding(values),
            )
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .nestedScroll(nestedScrollConnection)
                    .padding(values)
                    .padding(horizontal = MaterialTheme.padding.medium),
                verticalArrangement = Arrangement.spacedBy(MaterialTheme.padding.small),
            ) {
                // Keying rows by taskId keeps each row's Compose state with its task when tasks
                // are removed or reordered; a task with no progress entry yet shows 0.
                items(items = state.queueTasks, key = { it.taskId }) { download ->
                    val progress = state.simulatedProgress[download.taskId] ?: 0f
                    val status = download.status
                    val chapter = download.chapter
                    // Fall back to the chapter number when the chapter has no name
                    val title = chapter.name.ifBlank {
                        // For example, chapterNumber 12.0 becomes "12", while 12.5 stays "12.5".
                        chapter.chapterNumber.toString().removeSuffix(".0")
                    }
                    val novel = download.novel
                    // Only failed tasks carry error text, and a failed task with no message gets
                    // an empty string.
                    val errorMessage = when (status) {
                        NovelQueuedDownloadStatus.FAILED -> download.errorMessage ?: ""
                        else -> ""
                    }
                    // This when lists the three statuses with no else branch, so a new status
                    // value will not compile here until it is mapped.
                    val queueStatus = when (status) {
                        NovelQueuedDownloadStatus.QUEUED -> DownloadQueueUiModel.QueueStatus.QUEUED
                        NovelQueuedDownloadStatus.DOWNLOADING -> DownloadQueueUiModel.QueueStatus.DOWNLOADING
                        NovelQueuedDownloadStatus.FAILED -> DownloadQueueUiModel.QueueStatus.FAILED
                    }
                    // The row id is the taskId as a string, and the section is NOVEL so the shared
                    // row component treats the row as a novel download.
                    val item = DownloadQueueUiItem(
                        DownloadSection.NOVEL,
                        download.taskId.toString(),
                        title,
                        novel.title,
                        errorMessage,
                        novel.asNovelCover(),
                        progress,
                        status = queueStatus,
                    )
                    // Cancel identifies the task by its novel id and chapter id pair, not by
                    // taskId.
                    DownloadQueueItem(
                        item,
                        onCancel = {
                            NovelDownloadQueueManager.cancelTask(
                                download.novel.id,
                                download.chapter.id,
                            )
                        },
                    )
                }
            }
        }
    }
}
