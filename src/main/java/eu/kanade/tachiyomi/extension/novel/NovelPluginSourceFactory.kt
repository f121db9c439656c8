/*
 * Contract for turning an installed novel plugin into a NovelSource; clearing runtime caches is
 * optional and by default does nothing.
 */
package eu.kanade.tachiyomi.extension.novel

import eu.kanade.tachiyomi.novelsource.NovelSource
import tachiyomi.domain.extension.novel.model.NovelPlugin

internal interface NovelPluginSourceFactory {
    fun create(plugin: NovelPlugin.Installed): NovelSource

    fun clearRuntimeCaches() {}
}
