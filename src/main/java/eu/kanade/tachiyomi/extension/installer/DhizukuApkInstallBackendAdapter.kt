package eu.kanade.tachiyomi.extension.installer

import eu.kanade.tachiyomi.App

/**
 * Plain stand-in for the Dhizuku service app (see [ServiceAppApkInstallBackendAdapter]): usable while
 * Dhizuku is installed.
 */
class DhizukuApkInstallBackendAdapter(context: App) : ServiceAppApkInstallBackendAdapter(context, PACKAGE) {
    override val backend = ApkInstallBackend.DHIZUKU

    companion object {
        const val PACKAGE = "com.rosan.dhizuku"
    }
}
