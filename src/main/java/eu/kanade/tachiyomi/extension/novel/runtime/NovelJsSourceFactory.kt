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

    override fun create(plugin: NovelPlugin.Installed): NovelSource =
        NovelJsSource(plugin, runtimeFactory.json) { runtimeFactory.create(plugin.id) }

    override fun clearRuntimeCaches() {
        synchronized(parseNovelCache) { parseNovelCache.clear() }
    }
}
