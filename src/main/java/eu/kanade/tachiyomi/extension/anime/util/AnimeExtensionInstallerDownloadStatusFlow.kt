/*
 * Polls Android's DownloadManager once per second for the status of one download id. The flow ends
 * when the row is missing or the download fails or succeeds.
 */
package eu.kanade.tachiyomi.extension.anime.util

import android.app.DownloadManager
import kotlin.io.use
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

internal fun AnimeExtensionInstaller.downloadStatusFlow(id: Long) = flow {
    val query = DownloadManager.Query().setFilterById(id)
    while (true) {
        val downloadStatus = downloadManager.query(query).use { cursor ->
            if (!cursor.moveToFirst()) return@flow

            cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
        }
        // The status is emitted before the terminal check, so collectors also receive the final
        // failed or successful value.
        emit(downloadStatus)
        when (downloadStatus) {
            DownloadManager.STATUS_FAILED, DownloadManager.STATUS_SUCCESSFUL -> return@flow
            else -> Unit
        }
        delay(1.seconds)
    }
}
