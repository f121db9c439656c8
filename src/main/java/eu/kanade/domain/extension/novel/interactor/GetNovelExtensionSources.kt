/*
 * Streams the sources that belong to one installed novel plugin, each paired with whether it is
 * enabled, and re-emits when the disabled-source set or the catalogue source list changes.
 * Catalogue sources are matched through NovelPluginIdentitySource by plugin id; if none match, one
 * source is found by the id NovelPluginId derives, or taken from getOrStub.
 */
package eu.kanade.domain.extension.novel.interactor

import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.extension.novel.NovelPluginId
import eu.kanade.tachiyomi.extension.novel.runtime.NovelPluginIdentitySource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import tachiyomi.domain.extension.novel.model.NovelPlugin
import tachiyomi.domain.source.novel.service.NovelSourceManager

class GetNovelExtensionSources(
    private val preferences: SourcePreferences,
    private val sourceManager: NovelSourceManager,
) {
    fun subscribe(installed: NovelPlugin.Installed): Flow<List<NovelExtensionSourceItem>> {
        return combine(
            preferences.disabledNovelSources().changes(),
            sourceManager.getCatalogueSources(),
        ) { disabledNovelSources, catalogueSources ->
            val pluginSources = catalogueSources.filter { source ->
                (source as? NovelPluginIdentitySource)?.pluginId == installed.id
            }
            // Fall back to the source derived from the plugin id, or a stub if it isn't loaded
            val sources = pluginSources.ifEmpty {
                val sourceId = NovelPluginId.toSourceId(installed.id)
                listOf(catalogueSources.firstOrNull { it.id == sourceId } ?: sourceManager.getOrStub(sourceId))
            }

            // Disabled sources are kept as the decimal strings of their ids, so the id is compared
            // as a string; any id not in the set counts as enabled.
            sources.map { source ->
                NovelExtensionSourceItem(
                    source = source,
                    enabled = source.id.toString() !in disabledNovelSources,
                )
            }
        }
    }
}
