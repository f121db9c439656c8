/*
 * Turns a downloaded manga extension APK at a uri into a saved pending install and then sets the
 * install step for the given download. The file is written first. The pending record is saved and
 * the settings screen opened, inside withUIContext, only if that write succeeds. The step becomes
 * Idle only after a settings screen has been launched. A failed write sets the step to Error and
 * saves nothing.
 */
package eu.kanade.tachiyomi.extension.manga.util

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import eu.kanade.domain.base.BasePreferences
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.installer.ApkExtensionKind
import eu.kanade.tachiyomi.extension.installer.PendingApkInstallStore
import eu.kanade.tachiyomi.extension.installer.toApkInstallBackend
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.core.common.util.system.logcat

// Stores the APK as a pending install, then sends the user to the unknown-app-sources settings.
internal suspend fun CoroutineScope.installPendingApk(
    installer: MangaExtensionInstaller,
    uri: Uri,
    pkgName: String,
    installerPref: BasePreferences.ExtensionInstaller,
    downloadId: Long,
) {
    // Any exception from writing the file becomes a failed Result, which the onFailure branch
    // below turns into an Error step instead of letting it propagate.
    val result =
        runCatching {
            installer.pendingApkFileMaterializer.materialize(installer.context, uri, pkgName)
        }

    result
        .onSuccess { file ->
            installer.pendingInstallStore.save(
                PendingApkInstallStore.PendingInstall(
                    pkgName,
                    pkgName,
                    file.absolutePath,
                    ApkExtensionKind.MANGA,
                    installerPref.toApkInstallBackend(),
                ),
            )
            withUIContext {
                val intent =
                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                        // The package URI points the settings screen at this app's own entry, not
                        // at the extension's package.
                        data = Uri.parse("package:${installer.context.packageName}")
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not
                        // an Activity.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                // If the per-app screen cannot be opened, the general security settings screen is
                // opened instead.
                try {
                    installer.context.startActivity(intent)
                } catch (e: Exception) {
                    installer.logcat(LogPriority.WARN, e) { "Failed to open unknown-app-sources settings." }
                    installer.context.startActivity(
                        Intent(Settings.ACTION_SECURITY_SETTINGS).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        },
                    )
                }
                // Reached after either settings screen has been launched, so the step returns to
                // Idle on both paths.
                installer.updateInstallStep(downloadId, InstallStep.Idle)
            }
        }.onFailure { error ->
            logcat(LogPriority.WARN, error) {
                "Failed to materialize pending manga APK install for package=$pkgName uri=$uri"
            }
            // On this path no pending record exists, because save runs only on success.
            installer.updateInstallStep(downloadId, InstallStep.Error)
        }
}
