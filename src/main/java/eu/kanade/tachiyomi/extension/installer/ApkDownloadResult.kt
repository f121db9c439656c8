/*
 * Outcome of an APK download: the local file, its Uri and the backend recorded for it.
 */
package eu.kanade.tachiyomi.extension.installer

import android.net.Uri
import java.io.File

internal data class ApkDownloadResult(
    val id: String,
    val packageName: String,
    val file: File,
    val uri: Uri,
    val backend: ApkDownloadBackend,
)
