/*
 * Loads pending queue rows through the manager's handler and replaces the manager's queue with
 * them.
 */
package eu.kanade.tachiyomi.data.translation

import logcat.LogPriority
import logcat.logcat

private class LoadQueueAction(private val manager: TranslationQueueManager) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        try {
            val items = manager
                .handler
                .awaitList(LoadQueueItems(manager)::invoke)

            manager._queue.value = items
            scope.logcat(LogPriority.VERBOSE) { "Loaded ${items.size} items from translation queue" }
        } catch (e: Exception) {
            // Any exception is only logged, so the previous queue value stays in place.
            scope.logcat(LogPriority.WARN) { "Failed to load translation queue: ${e.message}" }
        }
    }
}
