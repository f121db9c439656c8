package eu.kanade.tachiyomi.extension.novel

import eu.kanade.tachiyomi.extension.novel.runtime.NovelPluginIdentitySource
import eu.kanade.tachiyomi.novelsource.NovelSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import tachiyomi.domain.extension.novel.model.NovelPlugin

/**
 * The novel plugins: what the repos offer, what is installed (and its sources), what waits for trust.
 */
interface NovelExtensionManager {
    val installedPluginsFlow: StateFlow<List<NovelPlugin.Installed>>

    /** One source per installed, trusted plugin; NovelSourceManager takes its plugin sources from here. */
    val installedSourcesFlow: StateFlow<List<NovelSource>>

    val availablePluginsFlow: StateFlow<List<NovelPlugin.Available>>

    val untrustedPluginsFlow: StateFlow<List<NovelPlugin.Untrusted>>

    /** Fetches every repo's index again. */
    suspend fun refreshAvailablePlugins()

    suspend fun installPlugin(plugin: NovelPlugin.Available)

    /** Installs the newest version the repos offer for [plugin]. */
    suspend fun updatePlugin(plugin: NovelPlugin.Installed)

    suspend fun replacePluginFromRepo(installed: NovelPlugin.Installed, replacement: NovelPlugin.Available)

    suspend fun uninstallPlugin(plugin: NovelPlugin)

    suspend fun trustPlugin(plugin: NovelPlugin.Untrusted)

    /** The plugin an installed source comes from; null for a source of no plugin. */
    fun getPluginId(sourceId: Long): String? = pluginIdOf(installedSourcesFlow.value, sourceId)

    fun getPluginIdAsFlow(sourceId: Long): Flow<String?> = installedSourcesFlow.map { pluginIdOf(it, sourceId) }

    /** Whether the repo index marks the plugin of this source NSFW. */
    fun isNsfwForSource(sourceId: Long): Boolean = isNsfw(getPluginId(sourceId), availablePluginsFlow.value)

    fun isNsfwForSourceAsFlow(sourceId: Long): Flow<Boolean> =
        combine(getPluginIdAsFlow(sourceId), availablePluginsFlow) { pluginId, available -> isNsfw(pluginId, available) }

    private fun pluginIdOf(sources: List<NovelSource>, sourceId: Long): String? =
        (sources.firstOrNull { it.id == sourceId } as? NovelPluginIdentitySource)?.pluginId

    private fun isNsfw(pluginId: String?, available: List<NovelPlugin.Available>): Boolean =
        pluginId != null && available.any { it.id == pluginId && it.nsfw }
}
