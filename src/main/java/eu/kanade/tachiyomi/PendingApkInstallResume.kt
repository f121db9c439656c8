package eu.kanade.tachiyomi

import eu.kanade.tachiyomi.extension.installer.PendingApkInstallStore

/**
 * Resume pending APK install if permission is available.
 */
internal suspend fun App.resumePendingApkInstall() {
    // A new store is built from basePreferences on every call.
    PendingApkInstallStore(basePreferences).resumeIfPermissionGranted(this)
}
