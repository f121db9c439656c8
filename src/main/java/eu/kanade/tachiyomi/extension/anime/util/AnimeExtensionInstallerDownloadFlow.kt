/*
 * Builds a cold flow that reports install progress for one anime extension APK. It emits Pending
 * and then Downloading, downloads the file through apkDownloader, and passes the file's URI to
 * installApk on the UI context. Any failure other than cancellation is logged and recorded as an
 * Error step for the given id.
 */
package eu.kanade.tachiyomi.extension.anime.util

import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.installer.ApkExtensionKind
import eu.kanade.tachiyomi.util.storage.getUriCompat
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.flow
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat
import tachiyomi.core.common.util.lang.withUIContext

internal fun AnimeExtensionInstaller.downloadFlow(
    url: String,
    pkgName: String,
    displayName: String,
    id: Long,
) = flow {
    emit(InstallStep.Pending)
    emit(InstallStep.Downloading)

    try {
        val file = apkDownloader.download(
            url = url,
            pkgName = pkgName,
            displayName = displayName,
            kind = ApkExtensionKind.ANIME,
        )
        // A newer download for this package replaced this one
        if (activeDownloads[pkgName] != id) return@flow
        withUIContext {
            val uri = context.getUriCompat(file)
            installApk(id, uri)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the collecting coroutine stops instead of marking the
        // install as failed.
        throw e
    } catch (e: Exception) {
        logcat(LogPriority.WARN, e) {
            "Failed to download anime extension APK via OkHttp package=$pkgName url=$url"
        }
        updateInstallStep(id, InstallStep.Error)
    }
}
