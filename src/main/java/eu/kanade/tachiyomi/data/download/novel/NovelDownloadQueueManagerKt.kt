/*
 * Trims failed tasks beyond maxFailedTasks, dropping the earliest failed entries first and keeping
 * all other tasks in their order.
 */
package eu.kanade.tachiyomi.data.download.novel

fun pruneFailedTasks(
    tasks: List<NovelQueuedDownload>,
    maxFailedTasks: Int = 100,
): List<NovelQueuedDownload> {
    val failedIndices = tasks.indices.filter { tasks[it].status == NovelQueuedDownloadStatus.FAILED }
    // With 103 failed tasks and the default limit of 100, overflow is 3.
    val overflow = (failedIndices.size - maxFailedTasks)
        .coerceAtLeast(0)
    if (overflow == 0) return tasks
    val removeIndices = failedIndices.take(overflow).toSet()
    return tasks.filterIndexed { index, _ -> index !in removeIndices }
}
