/*
 * Waits two minutes, then switches the download to the OkHttp path, but only if it is still the
 * package's current download and is not marked as handled. Otherwise it does nothing.
 */
package eu.kanade.tachiyomi.extension.manga.util

import eu.kanade.tachiyomi.extension.manga.model.MangaExtension
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Falls back to OkHttp if the DownloadManager download is still pending after the timeout.
 */
internal class DownloadTimeoutFallback(
    private val installer: MangaExtensionInstaller,
    private val pkgName: String,
    private val id: Long,
    private val url: String,
    private val extension: MangaExtension.Available,
) {
    suspend operator fun invoke(collector: FlowCollector<*>) {
        delay(120000L)
        // The ids are compared, so an older timer skips once a newer download is registered for
        // the same package.
        val stillActive = installer.activeDownloads[pkgName] == id
        val notHandled = !installer.handledDownloadIds.contains(id)

        if (stillActive && notHandled) {
            installer.fallbackDownloadManagerToOkHttp(
                downloadId = id,
                url = url,
                extensionName = extension.name,
                pkgName = pkgName,
                triggerReason = "DownloadManager timeout after 120000 ms",
            )
        }
    }
}
