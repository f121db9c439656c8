/*
 * Runs the novel library update inside a WorkManager worker and maps its outcome to a result. A
 * manual run is detected by the "NovelLibraryUpdate-manual" tag. Success or a logged failure is
 * returned, and the progress notification is removed in every case.
 */
package eu.kanade.tachiyomi.data.library.novel

import eu.kanade.tachiyomi.util.system.cancelNotification
import logcat.asLog
import logcat.logcat

/**
 * Runs the chapter update and always dismisses the progress notification afterwards.
 */
internal suspend fun NovelLibraryUpdateJob.doWorkBody(
        scope: kotlinx.coroutines.CoroutineScope,
    ): androidx.work.ListenableWorker.Result {
        return try {
            val wasManualRun = tags.contains("NovelLibraryUpdate-manual")
            updateChapterList(wasManualRun)
            androidx.work.ListenableWorker.Result.success()
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation is rethrown so the coroutine can stop, rather than being logged and
            // reported as a failed run.
            throw e
        } catch (e: Exception) {
            scope.logcat(logcat.LogPriority.WARN) { e.asLog() }
            androidx.work.ListenableWorker.Result.failure()
        } finally {
            notifier.context.cancelNotification(-101)
        }
    }
