/*
 * Describes one APK to fetch: its source URL, target package, extension kind and preferred
 * download backend.
 */
package eu.kanade.tachiyomi.extension.installer

internal data class ApkDownloadRequest(
    val id: String,
    val url: String,
    val packageName: String,
    val displayName: String,
    val kind: ApkExtensionKind,
    val preferredBackend: ApkDownloadBackend,
)
