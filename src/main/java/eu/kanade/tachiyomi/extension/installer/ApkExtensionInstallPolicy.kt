/*
 * Chooses how an extension APK is downloaded. It uses OkHttp when the device has the MIUI package
 * installer or the extension is NOVEL_KOTLIN, and DownloadManager otherwise.
 */
package eu.kanade.tachiyomi.extension.installer

import android.content.Context
import eu.kanade.tachiyomi.util.system.hasMiuiPackageInstaller

object ApkExtensionInstallPolicy {
    fun selectDownloadBackend(context: Context, kind: ApkExtensionKind): ApkDownloadBackend = when {
        // Checked first, so MIUI devices use OkHttp for every extension kind.
        context.hasMiuiPackageInstaller -> ApkDownloadBackend.OKHTTP
        kind == ApkExtensionKind.NOVEL_KOTLIN -> ApkDownloadBackend.OKHTTP
        else -> ApkDownloadBackend.DOWNLOAD_MANAGER
    }
}
