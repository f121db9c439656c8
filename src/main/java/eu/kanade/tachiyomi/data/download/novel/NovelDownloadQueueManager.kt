package eu.kanade.tachiyomi.data.download.novel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The novel download queue as the download screens see it: the app's [NovelDownloadManager] queue. */
object NovelDownloadQueueManager {

    private val manager: NovelDownloadManager get() = Injekt.get()

    val state: Flow<NovelDownloadQueueState>
        get() = manager.queue.map { tasks ->
            NovelDownloadQueueState(
                isRunning = tasks.any { it.status == NovelQueuedDownloadStatus.DOWNLOADING },
                waitingForNetwork = false,
                tasks = tasks,
            )
        }

    /** Takes the chapter [chapterId] of the novel [novelId] out of the queue. */
    fun cancelTask(novelId: Long, chapterId: Long) {
        manager.cancel(novelId, chapterId)
    }
}
