package eu.kanade.tachiyomi

import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat

/**
 * Clean up app update files once the installed version has been reached.
 */
internal suspend fun App.cleanupAppUpdate() {
    runCatching {
        // The literal is parsed to an Int first; a parse error is also caught below.
        appUpdateFileManager.cleanupIfInstalledVersionReached("9674".toInt())
    }.onFailure {
        logcat(LogPriority.WARN, it) { "App update cleanup failed" }
    }
}
