/*
 * Turns an already downloaded APK file into a URI and passes it to installApk.
 */
package eu.kanade.tachiyomi.extension.anime.util

import eu.kanade.tachiyomi.util.storage.getUriCompat
import java.io.File

internal fun AnimeExtensionInstaller.installDownloadedApk(id: Long, apkFile: File) {
    val uri = context.getUriCompat(apkFile)
    installApk(id, uri)
}
