package eu.kanade.tachiyomi.extension.installer

import android.content.Context
import android.content.Intent
import eu.kanade.domain.base.BasePreferences
import eu.kanade.tachiyomi.extension.anime.util.AnimeExtensionInstallActivity
import eu.kanade.tachiyomi.extension.anime.util.AnimeExtensionInstallService
import eu.kanade.tachiyomi.extension.anime.util.EXTRA_EXTENSION_KIND
import eu.kanade.tachiyomi.util.storage.getUriCompat
import java.io.File
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Installs that wait for the user (the "install unknown apps" permission): the APK already on disk
 * and the backend to install it with, kept until the install is resumed or dropped.
 */
class PendingApkInstallStore(private val basePreferences: BasePreferences) {
    @Serializable
    data class PendingInstall(
        val id: String,
        val packageName: String,
        val filePath: String,
        val kind: ApkExtensionKind,
        val backend: ApkInstallBackend,
    )

    fun save(install: PendingInstall) {
        write(getAll().filterNot { it.id == install.id } + install)
    }

    fun getAll(): List<PendingInstall> =
        basePreferences.pendingExtensionApkInstalls().get()
            .mapNotNull { runCatching { Json.decodeFromString<PendingInstall>(it) }.getOrNull() }

    fun remove(id: String) {
        write(getAll().filterNot { it.id == id })
    }

    /**
     * Once the user has allowed installing unknown apps, hands each waiting APK still on disk to its
     * installer (the install screen for LEGACY, the install service for the others) and forgets it.
     */
    fun resumeIfPermissionGranted(context: Context) {
        if (!context.packageManager.canRequestPackageInstalls()) return
        getAll().forEach { install ->
            remove(install.id)
            val file = File(install.filePath)
            if (!file.isFile) return@forEach
            val installer = BasePreferences.ExtensionInstaller.entries.first { it.toApkInstallBackend() == install.backend }
            val intent = Intent(
                context,
                if (install.backend == ApkInstallBackend.LEGACY) AnimeExtensionInstallActivity::class.java else AnimeExtensionInstallService::class.java,
            )
                .setDataAndType(file.getUriCompat(context), "application/vnd.android.package-archive")
                .putExtra(EXTRA_EXTENSION_KIND, install.kind.name)
                .putExtra("EXTRA_INSTALLER", installer)
            if (install.backend == ApkInstallBackend.LEGACY) {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
            } else {
                context.startForegroundService(intent)
            }
        }
    }

    private fun write(installs: List<PendingInstall>) {
        basePreferences.pendingExtensionApkInstalls().set(installs.map { Json.encodeToString(it) }.toSet())
    }
}
