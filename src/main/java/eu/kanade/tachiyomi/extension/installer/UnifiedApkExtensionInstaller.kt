package eu.kanade.tachiyomi.extension.installer

import eu.kanade.tachiyomi.extension.InstallStep
import kotlinx.coroutines.flow.Flow

/**
 * Shared ownership point for APK install state.
 *
 * Backend-specific installers remain behind [install].
 */
interface UnifiedApkExtensionInstaller {
    /**
     * State is recorded only for steps the returned flow emits.
     */
    fun install(request: ApkInstallRequest): Flow<InstallStep>
}
