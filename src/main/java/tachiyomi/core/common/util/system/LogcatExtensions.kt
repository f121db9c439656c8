package tachiyomi.core.common.util.system

import logcat.LogPriority
import logcat.asLog
import logcat.logcat as logcatImpl

/**
 * Logs [message] under this object's class name; a [throwable] is appended with its stack trace.
 * The message is only built when the priority is logged.
 */
inline fun Any.logcat(
    priority: LogPriority = LogPriority.DEBUG,
    throwable: Throwable? = null,
    tag: String? = null,
    message: () -> String = { "" },
) = logcatImpl(priority = priority, tag = tag) {
    var msg = message()
    if (throwable != null) {
        if (msg.isNotBlank()) msg += "\n"
        msg += throwable.asLog()
    }
    msg
}
