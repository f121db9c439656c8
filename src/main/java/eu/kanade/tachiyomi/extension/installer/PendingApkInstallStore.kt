package eu.kanade.tachiyomi.extension.installer

import eu.kanade.domain.base.BasePreferences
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

    private fun write(installs: List<PendingInstall>) {
        basePreferences.pendingExtensionApkInstalls().set(installs.map { Json.encodeToString(it) }.toSet())
    }
}
