/*
 * Refreshes the list of available novel plugins and raises the model's isRefreshing flag for the
 * whole call. Failures other than cancellation are logged and swallowed.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import logcat.LogPriority
import logcat.asLog
import logcat.logcat

private fun NovelExtensionsScreenModel.setRefreshing(refreshing: Boolean) {
  mutableState.update { it.copy(isRefreshing = refreshing) }
}

// The log tag is taken from the coroutine scope the refresh runs in.
internal suspend fun NovelExtensionsScreenModel.refreshPlugins(scope: CoroutineScope) {
  setRefreshing(true)
  try {
    extensionManager.refreshAvailablePlugins()
  } catch (error: CancellationException) {
    // Rethrown so that cancelling the coroutine still stops it. Any other error is only logged.
    throw error
  } catch (error: Throwable) {
    scope.logcat(LogPriority.INFO) { "Failed to refresh novel plugins\n" + error.asLog() }
  } finally {
    // Runs on success, failure and cancellation, so the flag is reset whichever way the call ends.
    setRefreshing(false)
  }
}
