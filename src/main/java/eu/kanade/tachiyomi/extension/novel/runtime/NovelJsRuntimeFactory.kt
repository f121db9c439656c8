/*
 * Builds a fresh JS runtime for a stored plugin on each call. It reads the plugin's script from
 * storage, then wraps the shared HTTP client, Json, preference store and module registry in a
 * NovelJsContext bridge. Script and bridge together go to NovelJsRuntime.
 */
package eu.kanade.tachiyomi.extension.novel.runtime

import android.content.Context
import eu.kanade.tachiyomi.extension.novel.js.JsModuleRegistry
import eu.kanade.tachiyomi.extension.novel.js.NovelJsContext
import eu.kanade.tachiyomi.extension.novel.js.NovelJsRuntime
import eu.kanade.tachiyomi.network.NetworkHelper
import kotlinx.serialization.json.Json
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.data.extension.novel.NovelPluginStorage

/**
 * Builds a [NovelJsRuntime] for an installed plugin from the script in [storage].
 */
class NovelJsRuntimeFactory(
    private val context: Context,
    private val network: NetworkHelper,
    internal val json: Json,
    private val storage: NovelPluginStorage,
    internal val preferenceStore: PreferenceStore,
) {
    /**
     * A single registry is shared by every runtime this factory creates.
     */
    private val modules = JsModuleRegistry()

    internal fun create(pluginId: String): NovelJsRuntime {
        // The script must already be stored; otherwise this throws IllegalArgumentException naming
        // the plugin.
        val script = requireNotNull(storage.read(pluginId)) { "Plugin $pluginId has no stored script" }
        val bridge = NovelJsContext(pluginId, network.client, json, preferenceStore, modules)
        return NovelJsRuntime(pluginId, script, bridge, json)
    }
}
