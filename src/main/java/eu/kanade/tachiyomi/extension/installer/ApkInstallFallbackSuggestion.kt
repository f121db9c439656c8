/*
 * Carries what the fallback notification shows: the failed extension, the failure reason and the
 * backends to suggest; failedBackend defaults to PACKAGE_INSTALLER.
 */
package eu.kanade.tachiyomi.extension.installer

internal data class ApkInstallFallbackSuggestion(
    val packageName: String,
    val displayName: String,
    val kind: ApkExtensionKind,
    val failedBackend: ApkInstallBackend = ApkInstallBackend.PACKAGE_INSTALLER,
    val reason: String,
    val suggestedBackends: List<ApkInstallBackend>,
)
