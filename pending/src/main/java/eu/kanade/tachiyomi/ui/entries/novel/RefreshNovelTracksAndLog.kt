/*
 * Refreshes the novel's tracks, then writes one INFO log per returned track-and-error pair, tagged
 * by the given scope.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.asLog
import logcat.logcat

internal suspend fun NovelScreenModel.refreshNovelTracksAndLog(scope: CoroutineScope) {
    refreshNovelTracks.await(novelId)
        .forEach { (track, e) ->
            scope.logcat(LogPriority.INFO) {
                var message = "Failed to refresh novel track data id=$novelId service=${track?.name}"
                // With a null error, only the summary line is logged; otherwise the error's log
                // text follows it on a new line.
                if (e != null) {
                    if (message.isNotBlank()) {
                        message += "\n"
                    }
                    message += e.asLog()
                }
                message
            }
        }
}
