/*
 * Installs an extension APK for the private backend by passing the request's package name and file
 * to the Kotlin novel extension loader. The returned flow emits Installing first, then emits
 * Installed or Error depending on the loader's Boolean result.
 */
package eu.kanade.tachiyomi.extension.installer

import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.novel.kotlin.KotlinNovelExtensionLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import tachiyomi.core.common.util.lang.withIOContext

class PrivateApkInstallBackendAdapter(
    private val context: App,
) : ApkInstallBackendAdapter {
    override val backend = ApkInstallBackend.PRIVATE

    override fun supports(): Boolean = true

    override fun install(request: ApkInstallRequest): Flow<InstallStep> = flow {
        emit(InstallStep.Installing)

        // The package checks and the file copy run inside withIOContext, away from the collector's
        // dispatcher.
        val extensionInstalled = withIOContext {
            KotlinNovelExtensionLoader.installKotlinNovelExtension(
                context = context,
                packageName = request.packageName,
                file = request.file,
            )
        }

        emit(
            when {
                extensionInstalled -> InstallStep.Installed
                else -> InstallStep.Error
            },
        )
    }
}
