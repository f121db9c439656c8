/*
 * Turns a downloaded anime APK into a local file, records it as a pending install, then opens the
 * system screen where this app can be allowed to install unknown apps. Materialization runs inside
 * runCatching. On failure, the step for downloadId becomes Error and nothing is saved. On success,
 * the pending record is stored first. It is keyed by package name and carries the chosen install
 * backend. Only after that does the settings screen open, and the step returns to Idle once a
 * settings screen has started.
 */
package eu.kanade.tachiyomi.extension.anime.util

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.net.toUri
import eu.kanade.domain.base.BasePreferences
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.installer.ApkExtensionKind
import eu.kanade.tachiyomi.extension.installer.PendingApkInstallStore
import eu.kanade.tachiyomi.extension.installer.toApkInstallBackend
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat
import tachiyomi.core.common.util.lang.withUIContext

/**
 * Materializes the APK, saves it as a pending install and opens the settings
 * screen for installing unknown apps.
 */
internal class RequestUnknownAppsPermissionLambda(
    private val installer: AnimeExtensionInstaller,
    private val uri: Uri,
    private val pkgName: String,
    private val extensionInstaller: BasePreferences.ExtensionInstaller,
    private val downloadId: Long,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        runCatching {
            installer.pendingApkFileMaterializer.materialize(
                context = installer.context,
                source = uri,
                fallbackPackageName = pkgName,
            )
        }.onFailure { error ->
            scope.logcat(LogPriority.WARN, error) {
                "Failed to materialize pending anime APK install for package=$pkgName uri=$uri"
            }
            // Only the failure branch sets Error; the pending install store is not written in this
            // case.
            installer.updateInstallStep(downloadId, InstallStep.Error)
        }.onSuccess { materialized ->
            installer.pendingInstallStore.save(
                PendingApkInstallStore.PendingInstall(
                    id = pkgName,
                    packageName = pkgName,
                    filePath = materialized.absolutePath,
                    kind = ApkExtensionKind.ANIME,
                    backend = extensionInstaller.toApkInstallBackend(),
                ),
            )
            // The activity launches and the final step update both run on the UI context.
            withUIContext {
                // The package: URI names this app's own package, not the extension's, because the
                // unknown-sources permission belongs to the installing app.
                val permissionIntent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, "package:${installer.context.packageName}".toUri())
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    installer.context.startActivity(permissionIntent)
                } catch (error: Exception) {
                    // If the dedicated screen cannot be opened, the general security settings are
                    // opened instead; an exception from that second launch is not caught here.
                    installer.logcat(LogPriority.WARN, error) { "Failed to open unknown-app-sources settings." }
                    installer.context.startActivity(
                        Intent(Settings.ACTION_SECURITY_SETTINGS)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }
                // Reached after either settings screen opened; the saved pending record stays in
                // the store.
                installer.updateInstallStep(downloadId, InstallStep.Idle)
            }
        }
    }
}
