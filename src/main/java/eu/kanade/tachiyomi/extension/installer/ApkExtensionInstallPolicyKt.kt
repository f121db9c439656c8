/*
 * Maps the user's extension-installer preference onto the install backend enum, one case per
 * preference value. The when is exhaustive with no else, so a new preference value fails
 * compilation until it is mapped here.
 */
@file:JvmName("ApkExtensionInstallPolicyKt")

package eu.kanade.tachiyomi.extension.installer

import eu.kanade.domain.base.BasePreferences

fun BasePreferences.ExtensionInstaller.toApkInstallBackend(): ApkInstallBackend = when (this) {
    BasePreferences.ExtensionInstaller.LEGACY -> ApkInstallBackend.LEGACY
    BasePreferences.ExtensionInstaller.PACKAGEINSTALLER -> ApkInstallBackend.PACKAGE_INSTALLER
    BasePreferences.ExtensionInstaller.SHIZUKU -> ApkInstallBackend.SHIZUKU
    BasePreferences.ExtensionInstaller.DHIZUKU -> ApkInstallBackend.DHIZUKU
    BasePreferences.ExtensionInstaller.PRIVATE -> ApkInstallBackend.PRIVATE
}
