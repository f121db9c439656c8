/*
 * Logs a throwable at warning level, tagged with the outer class name of the collector it is
 * called on, and does nothing when the logger is not accepting warnings.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import coil.util.asLog
import kotlinx.coroutines.flow.FlowCollector
import logcat.LogPriority
import logcat.LogcatLogger
import logcat.outerClassSimpleNameInternalOnlyDoNotUseKThxBye

private suspend fun FlowCollector<*>.logTrackersError(e: Throwable?) {
    val logger = LogcatLogger.logger
    // The tag and message are built only after this check passes, so rejected warnings cost
    // nothing.
    if (logger.isLoggable(LogPriority.WARN)) {
        val logTag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye(this@logTrackersError)
        var logMessage = buildString {
            e?.let {
                if (isNotBlank()) {
                    append("\n")
                }
                // A null throwable appends nothing, so the warning is logged with an empty
                // message.
                append(it.asLog())
            }
        }
        logger.log(LogPriority.WARN, logTag, logMessage)
    }
}
