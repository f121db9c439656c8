/*
 * Mirrors the novel download queue's shared state into screen state and adds a locally simulated
 * progress value for each downloading task. A collector started in init copies each emitted task
 * list and running flag into State, then either starts a single ticker coroutine or, when nothing
 * is downloading, stops it and clears the simulated values. The ticker recomputes an eased
 * progress fraction every 100 ms from wall-clock start times in startTimes, which is touched by
 * both coroutines.
 */
package eu.kanade.tachiyomi.ui.download.novel

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadManager
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueManager
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueState
import eu.kanade.tachiyomi.data.download.novel.NovelQueuedDownload
import eu.kanade.tachiyomi.data.download.novel.NovelQueuedDownloadStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NovelDownloadQueueScreenModel() : StateScreenModel<NovelDownloadQueueScreenModel.State>(
    State(
        isQueueRunning = true,
        queueTasks = emptyList(),
        simulatedProgress = emptyMap(),
    ),
) {
    /**
     * simulatedProgress maps a task id to a fraction in 0..1 that exists only while that task is
     * DOWNLOADING.
     */
    data class State(
        val isQueueRunning: Boolean,
        val queueTasks: List<NovelQueuedDownload>,
        val simulatedProgress: Map<Long, Float>,
    ) {
        /** Active + queued + failed tasks. */
        val queueCount: Int
            get() = queueTasks.count { it.status == NovelQueuedDownloadStatus.QUEUED } +
                queueTasks.count { it.status == NovelQueuedDownloadStatus.DOWNLOADING } +
                queueTasks.count { it.status == NovelQueuedDownloadStatus.FAILED }
    }

    val queueState: Flow<NovelDownloadQueueState> = NovelDownloadQueueManager.state

    private val downloadManager = NovelDownloadManager()

    /**
     * Non-null while the ticker runs, so later emissions with active tasks do not launch a second
     * loop.
     */
    private var progressTickerJob: Job? = null

    /** Wall-clock start time per active task for smooth local progress animation. */
    private val startTimes = mutableMapOf<Long, Long>()

    init {
        // Sync queue tasks and running status from NovelDownloadQueueManager.
        screenModelScope.launch {
            queueState.collect { queueState ->
                val tasks = queueState.tasks
                mutableState.update {
                    it.copy(
                        isQueueRunning = queueState.isRunning,
                        queueTasks = tasks,
                    )
                }

                val activeTasks = queueState.tasks.filter {
                    it.status == NovelQueuedDownloadStatus.DOWNLOADING
                }
                // With nothing downloading, the ticker and its start times are dropped, so a task
                // that downloads again later restarts from the lowest value.
                if (activeTasks.isEmpty()) {
                    progressTickerJob?.cancel()
                    progressTickerJob = null
                    startTimes.clear()
                    // Skips the update when the map is already empty, avoiding a redundant state
                    // emission.
                    if (state.value.simulatedProgress.isNotEmpty()) {
                        mutableState.update { it.copy(simulatedProgress = emptyMap()) }
                    }
                } else if (progressTickerJob == null) {
                    progressTickerJob = screenModelScope.launch {
                        val durationMs = 8000f
                        while (true) {
                            // The ticker reads tasks from screen state rather than the flow, so it
                            // sees whatever the collector last copied in.
                            val currentTasks = state.value.queueTasks
                            val active = currentTasks.filter {
                                it.status == NovelQueuedDownloadStatus.DOWNLOADING
                            }
                            if (active.isEmpty()) break

                            val now = System.currentTimeMillis()
                            val current = mutableState.value.simulatedProgress.toMutableMap()
                            val activeIds = active.map { it.taskId }.toSet()
                            // Drops entries for tasks that left DOWNLOADING, so neither map keeps
                            // stale ids.
                            current.keys.retainAll(activeIds)
                            startTimes.keys.retainAll(activeIds)

                            active.forEach { task ->
                                val taskId = task.taskId
                                // A task's clock starts at the first tick that sees it active.
                                val startTime = startTimes.getOrPut(taskId) { now }
                                val elapsed = now - startTime
                                val t = (elapsed.toFloat() / durationMs).coerceIn(0f, 0.95f)
                                val easeOut = 1f - (1f - t) * (1f - t)
                                // Progress goes from 0.01 upward and never reaches 1; at 4 s t is
                                // 0.5, easeOut is 0.75 and the value is 0.715, and from 7.6 s on t
                                // stays at 0.95, holding it near 0.948.
                                current[task.taskId] = 0.01f + (easeOut * 0.94f)
                            }
                            mutableState.update { it.copy(simulatedProgress = current) }
                            delay(100L)
                        }
                        // Clearing the field after the loop breaks lets a later emission start a
                        // new ticker.
                        progressTickerJob = null
                    }
                }
            }
        }
    }
}
