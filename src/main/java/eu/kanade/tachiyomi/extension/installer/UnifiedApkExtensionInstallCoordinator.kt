/*
 * Routes an APK install request to the first registered backend adapter that matches the request's
 * backend and reports support, then records each step it reports in the shared state store. A
 * Pending state is stored as soon as install is called, and later steps are stored only while the
 * returned flow is collected. If no adapter is usable, a single Error step is returned and its
 * failure is stored when that step is collected.
 */
package eu.kanade.tachiyomi.extension.installer

import eu.kanade.tachiyomi.extension.InstallStep
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach

class UnifiedApkExtensionInstallCoordinator(
    private val stateStore: ApkInstallStateStore,
    private val backendAdapters: Set<ApkInstallBackendAdapter>,
) : UnifiedApkExtensionInstaller {
    override fun install(request: ApkInstallRequest): Flow<InstallStep> {
        val backend = request.backend
        // Set iteration order decides which adapter is chosen when several qualify.
        val adapter = backendAdapters.firstOrNull { candidate ->
            candidate.backend == backend && candidate.supports()
        }
        if (adapter == null) {
            // The error state is recorded once the returned flow is collected
            return flowOf(InstallStep.Error).onEach {
                val failure = ApkInstallFailure.Unknown("Unsupported backend $backend for ${ApkExtensionKind.NOVEL_KOTLIN}")
                stateStore.update(
                    ApkInstallStateStore.ApkInstallState(
                        extensionPkgName = request.packageName,
                        step = InstallStep.Error,
                        backend = backend,
                        file = request.file.absolutePath,
                        failure = failure,
                    ),
                )
            }
        }

        // Pending is stored before any flow is returned, so it is recorded even if the caller
        // never collects.
        stateStore.update(
            ApkInstallStateStore.ApkInstallState(
                extensionPkgName = request.packageName,
                step = InstallStep.Pending,
                backend = backend,
                file = request.file.absolutePath,
            ),
        )

        // onEach stores each step before it reaches the collector.
        return adapter.install(request).onEach { step ->
            stateStore.update(
                ApkInstallStateStore.ApkInstallState(
                    extensionPkgName = request.packageName,
                    step = step,
                    backend = backend,
                    file = request.file.absolutePath,
                ),
            )
        }
    }
}
