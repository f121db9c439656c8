/*
 * Turns DownloadManager status integers from an upstream flow into install steps for the
 * downstream collector. Pending and running become steps. Success and failure emit nothing but
 * start completion handling, and a failure first goes to the OkHttp fallback.
 */
package eu.kanade.tachiyomi.extension.manga.util

import android.app.DownloadManager
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.manga.model.MangaExtension
import kotlinx.coroutines.flow.FlowCollector

internal class InstallStepCollector(
    private val downstream: FlowCollector<InstallStep>,
    private val installer: MangaExtensionInstaller,
    private val id: Long,
    private val url: String,
    private val extension: MangaExtension.Available,
    private val pkgName: String,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // The cast throws if the source emits a value that is not an Int. Any other status becomes
        // null and is dropped.
        val step = when (value as Int) {
            DownloadManager.STATUS_PENDING -> InstallStep.Pending
            DownloadManager.STATUS_RUNNING -> InstallStep.Downloading
            DownloadManager.STATUS_SUCCESSFUL -> {
                installer.handleDownloadCompletion(id)
                null
            }
            DownloadManager.STATUS_FAILED -> {
                // Retry with OkHttp; only finish the download here if the fallback didn't take over
                val handled = installer.fallbackDownloadManagerToOkHttp(
                    downloadId = id,
                    url = url,
                    extensionName = extension.name,
                    pkgName = pkgName,
                    triggerReason = "DownloadManager STATUS_FAILED",
                )
                // Completion handling runs only when the fallback returns false, meaning it did
                // not take over this download.
                if (!handled) {
                    installer.handleDownloadCompletion(id)
                }
                null
            }
            else -> null
        }
        step?.let { downstream.emit(it) }
    }
}
