package eu.kanade.tachiyomi.extension.installer

import eu.kanade.tachiyomi.App

/**
 * Plain stand-in for the Shizuku service app (see [ServiceAppApkInstallBackendAdapter]): usable while
 * Shizuku is installed.
 */
class ShizukuApkInstallBackendAdapter(context: App) : ServiceAppApkInstallBackendAdapter(context, PACKAGE) {
    override val backend = ApkInstallBackend.SHIZUKU

    companion object {
        const val PACKAGE = "moe.shizuku.privileged.api"
    }
}
