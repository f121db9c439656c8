/*
 * Two fixed implementations of the novel source interfaces for tests. The extension manager's
 * installed-sources flow starts with the sources passed to its constructor, and every plugin
 * operation is a no-op. The source manager answers get through a lookup function and reports no
 * catalogue or visible online sources. Tests change what the extension manager reports by
 * assigning values to its public MutableStateFlows.
 */
package com.tadami.aurora

import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.NovelSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import tachiyomi.domain.extension.novel.model.NovelPlugin
import tachiyomi.domain.source.novel.service.NovelSourceManager

/** Tests' novel sources, in place of installed plugins: the app's source manager takes them from here. */
class TestNovelExtensionManager(vararg sources: NovelSource) : NovelExtensionManager {
    override val installedPluginsFlow = MutableStateFlow(emptyList<NovelPlugin.Installed>())
    /**
     * Holds the constructor's sources in the order given. With no arguments it starts as an empty
     * list.
     */
    override val installedSourcesFlow = MutableStateFlow(sources.toList())
    override val availablePluginsFlow = MutableStateFlow(emptyList<NovelPlugin.Available>())
    override val untrustedPluginsFlow = MutableStateFlow(emptyList<NovelPlugin.Untrusted>())
    /**
     * Each plugin action returns Unit without touching the flows. Plugin lists change only when a
     * test assigns them.
     */
    override suspend fun refreshAvailablePlugins() = Unit
    override suspend fun installPlugin(plugin: NovelPlugin.Available) = Unit
    override suspend fun updatePlugin(plugin: NovelPlugin.Installed) = Unit
    override suspend fun replacePluginFromRepo(installed: NovelPlugin.Installed, replacement: NovelPlugin.Available) = Unit
    override suspend fun uninstallPlugin(plugin: NovelPlugin) = Unit
    override suspend fun trustPlugin(plugin: NovelPlugin.Untrusted) = Unit
}

/** A source manager over fixed sources, for tests that run without the app's extension layer. */
open class TestNovelSourceManager(private val lookup: (Long) -> NovelSource?) : NovelSourceManager {
    /**
     * Returns whatever the lookup returns, including null for ids it does not recognise.
     */
    override fun get(sourceKey: Long) = lookup(sourceKey)
    override fun getCatalogueSources() = flowOf(emptyList<NovelCatalogueSource>())
    override fun getVisibleOnlineSources() = emptyList<NovelCatalogueSource>()
}
