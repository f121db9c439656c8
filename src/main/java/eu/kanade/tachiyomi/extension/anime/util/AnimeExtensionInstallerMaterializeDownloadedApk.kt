/*
 * Converts a DownloadManager APK URI into a file through pendingApkFileMaterializer and saves it
 * in apkFileStore as an anime APK. The package name is used for both the package and the display
 * name. A failure while materializing is logged at info level and not rethrown.
 */
package eu.kanade.tachiyomi.extension.anime.util

import android.net.Uri
import eu.kanade.tachiyomi.extension.installer.ApkExtensionKind
import eu.kanade.tachiyomi.extension.installer.ExtensionApkFileStore
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat

internal suspend fun AnimeExtensionInstaller.materializeDownloadedApk(
    scope: CoroutineScope,
    uri: Uri,
    pkgName: String,
) {
    // Only materialize is guarded here, so an exception thrown by save inside onSuccess reaches
    // the caller.
    runCatching {
        pendingApkFileMaterializer.materialize(context, uri, pkgName)
    }.onSuccess { materializedFile ->
        apkFileStore.save(
            ExtensionApkFileStore.ApkFile(
                packageName = pkgName,
                displayName = pkgName,
                filePath = materializedFile.absolutePath,
                kind = ApkExtensionKind.ANIME,
            ),
        )
    }.onFailure { throwable ->
        scope.logcat(LogPriority.INFO, throwable) {
            "Failed to materialize DownloadManager anime APK for manual share package=$pkgName uri=$uri"
        }
    }
}
