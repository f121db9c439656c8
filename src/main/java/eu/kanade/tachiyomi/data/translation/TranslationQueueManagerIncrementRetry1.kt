/*
 * Wraps the retry increment for one chapter in a coroutine block that logs failures at warning
 * level instead of rethrowing them.
 */
package eu.kanade.tachiyomi.data.translation

import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat

fun translationIncrementRetry1(
    chapterId: Long,
    manager: TranslationQueueManager,
): suspend CoroutineScope.() -> Unit = {
    try {
        // This suspends until the database update finishes.
        manager.incrementRetryAwait(chapterId)
    } catch (e: Exception) {
        logcat(LogPriority.WARN, e) { "Failed to increment retry for chapter: $chapterId" }
    }
}
