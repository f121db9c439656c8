package eu.kanade.tachiyomi.extension.novel

import eu.kanade.tachiyomi.novelsource.NovelSource
import kotlinx.coroutines.flow.StateFlow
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
}
