package eu.kanade.tachiyomi.data.download.novel

import android.app.Application
import com.tadami.aurora.R
import eu.kanade.tachiyomi.data.download.DownloadNetworkStatus
import eu.kanade.tachiyomi.data.download.toDownloadNetworkStatus
import eu.kanade.tachiyomi.util.system.activeNetworkState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.download.service.DownloadPreferences
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The app's novel download queue: chapters (their original text, or their translation as a file)
 * wait as tasks in [state], one runs at a time. The pending original chapters are kept in
 * `queue.txt` under the download manager's root, so a queue left by a stopped app is picked up
 * again when the app's download manager is attached on the next start.
 */
object NovelDownloadQueueManager {

    data class QueueNotifySummary(val pending: Int, val active: Int, val failed: Int)

    internal val _state = MutableStateFlow(NovelDownloadQueueState(isRunning = true, waitingForNetwork = false, tasks = emptyList()))
    val state: StateFlow<NovelDownloadQueueState> = _state.asStateFlow()

    val runtimeState = NovelDownloadQueueRuntimeState()

    internal var previousNotifiedSummary = QueueNotifySummary(0, 0, 0)

    internal var notifier: NovelDownloadNotifier? = null

    var throttleConfig = NovelDownloadThrottleConfig()

    val application: Application get() = Injekt.get()

    val downloadPreferences: DownloadPreferences get() = Injekt.get()

    @Volatile
    private var attached: NovelDownloadManager? = null

    val downloadManager: NovelDownloadManager
        get() = attached ?: Injekt.get<NovelDownloadManager>().also { if (attached == null) attach(it) }

    @Volatile
    private var attachedTranslated: NovelTranslatedDownloadManager? = null

    val translatedDownloadManager: NovelTranslatedDownloadManager
        get() = attachedTranslated ?: NovelTranslatedDownloadManager(downloadManager).also { attachedTranslated = it }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var workerJob: Job? = null
    private var notifyJob: Job? = null

    private val queueFile get() = File(downloadManager.getRootDir(), "queue.txt")

    /**
     * Makes [manager] the queue's download manager (the app's, once per start): the queue starts
     * empty and running, then the tasks saved in its `queue.txt` are queued again (entries whose
     * novel or chapter is gone are dropped).
     */
    fun attach(manager: NovelDownloadManager) {
        synchronized(this) {
            workerJob?.cancel()
            workerJob = null
            // A new start watches its own network again.
            networkMonitorJob?.cancel()
            networkMonitorJob = null
            networkPauseReason = null
            synchronized(runtimeState) {
                runtimeState.workerRunning = false
                runtimeState.canceledTaskIds.clear()
                runtimeState.activeDownloadJob = null
                runtimeState.activeDownloadTaskId = null
            }
            attached = manager
            attachedTranslated = null
            previousNotifiedSummary = QueueNotifySummary(0, 0, 0)
            notifier = runCatching { NovelDownloadNotifier(Injekt.get<Application>()) }.getOrNull()
            _state.value = NovelDownloadQueueState(isRunning = true, waitingForNetwork = false, tasks = emptyList())
        }
        val lines = File(manager.getRootDir(), "queue.txt").takeIf { it.exists() }?.readLines()
            ?.filter { it.isNotBlank() }.orEmpty()
        if (lines.isEmpty()) return
        scope.launch {
            val novels = runCatching { Injekt.get<NovelRepository>() }.getOrNull() ?: return@launch
            val chapters = Injekt.get<NovelChapterRepository>()
            lines.mapNotNull { line ->
                val parts = line.split(" ")
                val novelId = parts.getOrNull(0)?.toLongOrNull() ?: return@mapNotNull null
                val chapterId = parts.getOrNull(1)?.toLongOrNull() ?: return@mapNotNull null
                val novel = runCatching { novels.getNovelById(novelId) }.getOrNull() ?: return@mapNotNull null
                chapters.getChapterByNovelId(novelId).firstOrNull { it.id == chapterId }?.let { novel to it }
            }
                .groupBy({ it.first.id }, { it })
                .forEach { (_, items) -> enqueue(items.first().first, items.map { it.second }) }
            // Lines that no longer resolve leave the file.
            saveQueue()
        }
    }

    /**
     * Adds a task for each chapter that has no task of the same type and format yet, then starts
     * the queue. Returns the number of tasks added.
     */
    fun enqueue(
        novel: Novel,
        chapters: List<NovelChapter>,
        type: NovelQueuedDownloadType = NovelQueuedDownloadType.ORIGINAL,
        format: NovelQueuedDownloadFormat = NovelQueuedDownloadFormat.AUTO,
    ): Int {
        var added = 0
        synchronized(this) {
            _state.update { current ->
                val present = current.tasks
                    .filter { it.type == type && it.format == format && it.status != NovelQueuedDownloadStatus.FAILED }
                    .mapTo(mutableSetOf()) { it.chapterId }
                val fresh = chapters.filter { it.id !in present }.distinctBy { it.id }.map { chapter ->
                    NovelQueuedDownload(taskId = ++runtimeState.nextTaskId, novel = novel, chapter = chapter, type = type, format = format)
                }
                added = fresh.size
                // A failed task of a chapter queued again gives way to the new one.
                val freshIds = fresh.mapTo(mutableSetOf()) { it.chapterId }
                current.copy(
                    tasks = current.tasks.filterNot {
                        it.status == NovelQueuedDownloadStatus.FAILED && it.type == type && it.chapterId in freshIds
                    } + fresh,
                )
            }
        }
        if (added > 0) {
            saveQueue()
            scheduleNotifyQueueState()
            if (_state.value.isRunning) startDownloads()
        }
        return added
    }

    /** Why the queue waits for the network ([pauseForNetwork]); null while it may run. */
    @Volatile
    var networkPauseReason: String? = null
        private set

    private var networkMonitorJob: Job? = null

    /** Starts watching the network and the Wi-Fi-only preference once ([ensureNetworkMonitorBlock]). */
    fun ensureNetworkMonitor() {
        synchronized(this) {
            if (networkMonitorJob?.isActive == true) return
            networkMonitorJob = scope.launch(block = ensureNetworkMonitorBlock)
        }
    }

    /** The network status the queue would run on now. */
    fun currentNetworkStatus(): DownloadNetworkStatus =
        application.activeNetworkState().toDownloadNetworkStatus(downloadPreferences.downloadOnlyOverWifi().get())

    fun networkUnavailableReason(status: DownloadNetworkStatus): String = application.getString(
        if (status == DownloadNetworkStatus.NoWifi) R.string.download_notifier_text_only_wifi else R.string.download_notifier_no_network,
    )

    /** Stops the queue until the network allows it again; the running chapter finishes. */
    fun pauseForNetwork(reason: String) {
        networkPauseReason = reason
        _state.update { it.copy(isRunning = false, waitingForNetwork = true) }
        logcat(LogPriority.INFO) { "Novel download queue paused: $reason" }
        scheduleNotifyQueueState()
    }

    /** Runs the queue: failed tasks are queued again and the worker starts unless it runs already. */
    fun startDownloads() {
        ensureNetworkMonitor()
        val network = currentNetworkStatus()
        if (network != DownloadNetworkStatus.Available) {
            pauseForNetwork(networkUnavailableReason(network))
            return
        }
        networkPauseReason = null
        _state.update { current ->
            current.copy(
                isRunning = true,
                waitingForNetwork = false,
                tasks = current.tasks.map {
                    if (it.status == NovelQueuedDownloadStatus.FAILED) {
                        it.copy(status = NovelQueuedDownloadStatus.QUEUED, errorMessage = null)
                    } else {
                        it
                    }
                },
            )
        }
        synchronized(this) {
            synchronized(runtimeState) {
                if (runtimeState.workerRunning) return
                if (_state.value.tasks.none { it.status == NovelQueuedDownloadStatus.QUEUED }) return
                runtimeState.workerRunning = true
            }
            workerJob = scope.launch {
                startNovelQueueWorker(this)
                // A task queued while the worker was stopping would wait otherwise.
                if (_state.value.isRunning && _state.value.tasks.any { it.status == NovelQueuedDownloadStatus.QUEUED }) {
                    startDownloads()
                }
            }
        }
        scheduleNotifyQueueState()
    }

    /**
     * Removes the chapter's tasks; one that is downloading now is cancelled and leaves the queue
     * when its run ends.
     */
    fun cancelTask(novelId: Long, chapterId: Long) {
        val matching = _state.value.tasks.filter { it.novelId == novelId && it.chapterId == chapterId }
        val active = matching.filter { it.status == NovelQueuedDownloadStatus.DOWNLOADING }.map { it.taskId }
        synchronized(runtimeState) { runtimeState.canceledTaskIds.addAll(active) }
        active.forEach { runtimeState.cancelActiveDownload(it) }
        _state.update { current ->
            current.copy(
                tasks = current.tasks.filterNot {
                    it.novelId == novelId && it.chapterId == chapterId && it.status != NovelQueuedDownloadStatus.DOWNLOADING
                },
            )
        }
        saveQueue()
        scheduleNotifyQueueState()
    }

    /** Downloads the queued tasks one by one until none is queued or the queue is paused. */
    internal suspend fun processLoop() = supervisorScope {
        while (true) {
            // A worker cancelled by a new attach leaves the new queue alone.
            ensureActive()
            val next = synchronized(this@NovelDownloadQueueManager) {
                val current = _state.value
                if (!current.isRunning) return@synchronized null
                val task = current.tasks.firstOrNull { it.status == NovelQueuedDownloadStatus.QUEUED } ?: return@synchronized null
                updateTask(task.taskId) { it.copy(status = NovelQueuedDownloadStatus.DOWNLOADING) }
                task
            } ?: break
            scheduleNotifyQueueState()

            val result = runTask(next)
            ensureActive()
            val canceled = synchronized(runtimeState) { runtimeState.canceledTaskIds.remove(next.taskId) }
            val saved = result.getOrDefault(false)
            if (!saved && !canceled) {
                logcat(LogPriority.ERROR) { "Novel chapter download failed: ${next.chapterId}: ${result.exceptionOrNull()}" }
            }
            _state.update { current ->
                if (saved || canceled) {
                    current.copy(tasks = current.tasks.filterNot { it.taskId == next.taskId })
                } else {
                    val message = result.exceptionOrNull()?.let { it.message ?: it.toString() } ?: "Chapter text not available"
                    current.copy(
                        tasks = pruneFailedTasks(
                            current.tasks.map {
                                if (it.taskId == next.taskId) it.copy(status = NovelQueuedDownloadStatus.FAILED, errorMessage = message) else it
                            },
                        ),
                    )
                }
            }
            saveQueue()
            if (next.type == NovelQueuedDownloadType.ORIGINAL) {
                downloadManager.notifyChanged(next.novelId, setOf(next.chapterId), saved)
            }
            scheduleNotifyQueueState()
            if (throttleConfig.delayBetweenMs > 0) delay(throttleConfig.delayBetweenMs)
        }
    }

    /**
     * Runs one task under the throttle timeout, registered as the active download so that it can
     * be cancelled. A timeout, an error or a cancellation comes back as a failure.
     */
    private suspend fun CoroutineScope.runTask(task: NovelQueuedDownload): Result<Boolean> {
        val job = async {
            withTimeout(throttleConfig.timeoutMs) {
                when (task.type) {
                    NovelQueuedDownloadType.ORIGINAL -> downloadManager.downloadChapter(task.novel, task.chapter)
                    NovelQueuedDownloadType.TRANSLATED -> {
                        val format = when (task.format) {
                            NovelQueuedDownloadFormat.DOCX -> NovelTranslatedDownloadFormat.DOCX
                            else -> NovelTranslatedDownloadFormat.TXT
                        }
                        translatedDownloadManager.downloadTranslatedChapter(task.novel, task.chapter, format) != null ||
                            throw IllegalStateException("Translation cache not found")
                    }
                }
            }
        }
        synchronized(runtimeState) {
            runtimeState.activeDownloadTaskId = task.taskId
            runtimeState.activeDownloadJob = job
        }
        return try {
            runCatching { job.await() }
        } finally {
            runtimeState.clearActiveDownload(task.taskId, job)
        }
    }

    private fun updateTask(taskId: Long, change: (NovelQueuedDownload) -> NovelQueuedDownload) {
        _state.update { current -> current.copy(tasks = current.tasks.map { if (it.taskId == taskId) change(it) else it }) }
    }

    /** Writes the waiting and running original chapters ("novelId chapterId" a line). */
    @Synchronized
    private fun saveQueue() {
        val manager = attached ?: return
        manager.getRootDir().mkdirs()
        queueFile.writeText(
            _state.value.tasks
                .filter { it.type == NovelQueuedDownloadType.ORIGINAL && it.status != NovelQueuedDownloadStatus.FAILED }
                .joinToString("") { "${it.novelId} ${it.chapterId}\n" },
        )
    }

    /** Updates the queue notification after a short wait, once for a burst of changes. */
    fun scheduleNotifyQueueState() {
        synchronized(this) {
            notifyJob?.cancel()
            notifyJob = scope.launch { scheduleNotifyQueueStateAfterDelay() }
        }
    }
}
