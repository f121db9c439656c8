/*
 * Pause-all action. Through the screen model's facade, it first pauses and then stops the anime
 * and manga downloaders. It then marks the novel queue as neither running nor waiting for network,
 * passes the tasks through pruneFailedTasks and schedules a queue-state notification.
 */
package eu.kanade.tachiyomi.ui.download

import eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueManager
import eu.kanade.tachiyomi.data.download.novel.pruneFailedTasks
import kotlinx.coroutines.flow.update

@Suppress("unused")
internal class DownloadsTabContentScreenContent13131(
    private val `receiver`: DownloadEngineScreenModel,
) : Function0<Unit> {
    override fun invoke() {
        `receiver`.let { model ->
            model.facade.run { animeManager.downloader.pause(); animeManager.downloader.stop(); mangaManager.downloader.pause(); mangaManager.downloader.stop(); }
        }
        // MutableStateFlow.update applies the transform atomically. If another writer changes the
        // value at the same time, it retries with the newer value.
        NovelDownloadQueueManager._state.update { current ->
            val paused = current.copy(isRunning = false, waitingForNetwork = false)
            paused.copy(tasks = pruneFailedTasks(paused.tasks))
        }
        NovelDownloadQueueManager.scheduleNotifyQueueState()
    }
}
