package eu.kanade.tachiyomi.extension.installer

import android.app.Application
import android.os.Build
import eu.kanade.domain.base.BasePreferences

/**
 * The extension installer's state as plain text, shown in the extensions tab's diagnostic dialog and
 * copied from it: the installer chosen in the preferences, whether it needs (and has) the "install
 * unknown apps" permission, and the installs that wait for it.
 */
object ExtensionInstallDiagnostic {

    fun getInstallerDiagnosticString(app: Application, basePreferences: BasePreferences): String {
        val installer = basePreferences.extensionInstaller().get()
        val pending = PendingApkInstallStore(basePreferences).getAll()
        return buildString {
            appendLine("Installer: ${installer.name}")
            appendLine("Android: ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})")
            appendLine("Needs install permission: ${installer.requiresSystemPermission}")
            appendLine("Install permission granted: ${app.packageManager.canRequestPackageInstalls()}")
            append("Pending installs: ${pending.size}")
            pending.forEach { append("\n- ${it.packageName} (${it.kind}, ${it.backend})") }
        }
    }
}
