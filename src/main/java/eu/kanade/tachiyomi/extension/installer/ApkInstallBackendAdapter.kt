/*
 * Contract for one install backend: it reports whether it can run and emits install progress as a
 * Flow of steps.
 */
package eu.kanade.tachiyomi.extension.installer

import eu.kanade.tachiyomi.extension.InstallStep
import kotlinx.coroutines.flow.Flow

interface ApkInstallBackendAdapter {
    val backend: ApkInstallBackend

    fun supports(): Boolean

    fun install(request: ApkInstallRequest): Flow<InstallStep>
}
