/*
 * Wraps one novel's update so the progress notification tracks it. The novel is listed as updating
 * while block runs, then removed and counted as completed whether block succeeds or throws. The
 * caller shares the thread-safe list and atomic counters across concurrent updates.
 */
package eu.kanade.tachiyomi.data.library.novel

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import tachiyomi.domain.entries.novel.model.Novel

internal suspend fun NovelLibraryUpdateJob.withUpdateNotificationBlock(
    scope: CoroutineScope,
    updatingNovel: CopyOnWriteArrayList<Novel>,
    novel: Novel,
    completed: AtomicInteger,
    updated: AtomicInteger,
    failed: AtomicInteger,
    block: suspend () -> Unit,
) {
    // Bails out before the novel is listed if the scope is already cancelled.
    scope.ensureActive()

    // Show the novel as currently updating
    updatingNovel.add(novel)
    notifier.showProgressNotification(
        completed.get(),
        novelToUpdate.size,
        updated.get(),
        failed.get(),
        updatingNovel,
    )

    try {
        block()
        // A cancellation detected after block finishes goes through the catch path, so the novel
        // is still counted before the exception propagates.
        scope.ensureActive()
    } catch (e: Throwable) {
        // Count the novel as completed and refresh the notification before rethrowing
        updatingNovel.remove(novel)
        completed.getAndIncrement()
        notifier.showProgressNotification(
            completed.get(),
            novelToUpdate.size,
            updated.get(),
            failed.get(),
            updatingNovel,
        )
        throw e
    }

    updatingNovel.remove(novel)
    completed.getAndIncrement()
    notifier.showProgressNotification(
        completed.get(),
        novelToUpdate.size,
        updated.get(),
        failed.get(),
        updatingNovel,
    )
}
