/*
 * Keeps a map from extension package name to its latest install state and publishes it as a
 * read-only StateFlow. Each update replaces that package's entry, so only the newest state per
 * package survives and collectors always see a whole new map.
 */
package eu.kanade.tachiyomi.extension.installer

import eu.kanade.tachiyomi.extension.InstallStep
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The last install state of each extension package. */
class ApkInstallStateStore {
    data class ApkInstallState(
        val extensionPkgName: String,
        val step: InstallStep,
        val backend: ApkInstallBackend,
        val file: String,
        val failure: ApkInstallFailure? = null,
    )

    private val _states = MutableStateFlow<Map<String, ApkInstallState>>(emptyMap())
    val states: StateFlow<Map<String, ApkInstallState>> = _states.asStateFlow()

    fun update(state: ApkInstallState) {
        _states.update { it + (state.extensionPkgName to state) }
    }
}
