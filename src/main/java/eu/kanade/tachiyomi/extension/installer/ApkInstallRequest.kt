package eu.kanade.tachiyomi.extension.installer

import java.io.File

/** One downloaded APK to install through [backend]. */
data class ApkInstallRequest(
    val packageName: String,
    val file: File,
    val backend: ApkInstallBackend,
    val kind: ApkExtensionKind,
)
