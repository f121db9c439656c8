package eu.kanade.tachiyomi.extension.novel.runtime

import eu.kanade.tachiyomi.extension.novel.NovelPluginSourceFactory
import eu.kanade.tachiyomi.novelsource.NovelSource
import tachiyomi.domain.extension.novel.model.NovelPlugin

/**
 * Makes a [NovelJsSource] for each installed JS plugin; the runtime is started on first use.
 */
internal class NovelJsSourceFactory(
    private val runtimeFactory: NovelJsRuntimeFactory,
) : NovelPluginSourceFactory {

    /** A plugin that the repo says has settings is wrapped to offer its preferences screen. */
    override fun create(plugin: NovelPlugin.Installed): NovelSource {
        val source = NovelJsSource(plugin, runtimeFactory.json, runtimeFactory.preferenceStore) { runtimeFactory.create(plugin.id) }
        return if (plugin.hasSettings) NovelConfigurableJsSource(source) else source
    }

    override fun clearRuntimeCaches() {
        synchronized(parseNovelCache) { parseNovelCache.clear() }
    }
}
