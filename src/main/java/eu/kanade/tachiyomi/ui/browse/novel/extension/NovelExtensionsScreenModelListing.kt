/*
 * Builds the novel extension list from one listing input by grouping available plugin versions per
 * id, keeping the top-ranked version of each, and classifying each installed plugin against all
 * versions of its id. Installed, untrusted and available plugins are filtered by the search query
 * and sorted case-insensitively by name, and only available ones are also filtered by active
 * language. It returns a Triple of the ordered items, the count of installed plugins with any
 * update, and the sorted languages of the available items. Before returning, it writes every
 * version per plugin id to the model's allPluginVariants.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension

import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.novel.NovelPluginId

internal class NovelExtensionsScreenModelListing(
    private val model: NovelExtensionsScreenModel,
) {

    suspend operator fun invoke(
        activeLangs: Set<String>,
        input: NovelExtensionsScreenModel.ListingInput,
    ): Triple<List<NovelExtensionItem>, Int, List<String>> {
        val availableVersions = input.available
        val untrustedPlugins = input.untrusted
        val downloadSnapshot = input.downloads
        val installedPluginList = input.installed

        // Grouped before any query or language filtering, so the published map keeps every version
        // of every plugin id in the input.
        val allVersionsByPluginId = availableVersions.groupBy { it.id }
        model.allPluginVariants.value = allVersionsByPluginId

        // Counts distinct repository URLs per id, e.g. three versions from two repos give 2; items
        // use 1 when the id has no available version.
        val availableVariantCountById = allVersionsByPluginId
            .mapValues { (_, versions) -> versions.map { it.repoUrl }.distinct().size }

        val availablePlugins = allVersionsByPluginId.values.mapNotNull { versions ->
            versions.maxWithOrNull(NovelExtensionsScreenModel.NOVEL_AVAILABLE_COMPARATOR)
        }

        // When several installed sources share one plugin id, the first source in input order is
        // the one used.
        val installedSourceIdByPluginId = input.installedSources
            .asSequence()
            .filter { it.sourceConfig?.pluginId != null }
            .mapNotNull { source ->
                val pId = source.sourceConfig?.pluginId ?: return@mapNotNull null
                pId to source.id
            }
            .groupBy(
                keySelector = { it.first },
                valueTransform = { it.second },
            )
            .mapValues { (_, ids) -> ids.first() }

        // An installed plugin with no available versions is classified against an empty list.
        val installedUpdateStateById = installedPluginList.associate { installedPlugin ->
            val versions = allVersionsByPluginId[installedPlugin.id].orEmpty()
            installedPlugin.id to NovelPluginUpdateClassifier.classify(installedPlugin, versions)
        }
        val pluginsWithUpdates = installedUpdateStateById
            .filterValues { it.hasAnyUpdate }
            .keys

        val installedPluginIds = installedPluginList.mapTo(mutableSetOf()) { it.id }
        val untrustedPluginIds = untrustedPlugins.mapTo(mutableSetOf()) { it.id }

        val queryFilter = { name: String ->
            name.contains(input.query, ignoreCase = true)
        }

        // Ids already installed or untrusted are left out, so each plugin appears in only one
        // section.
        val updatesToShow = availablePlugins
            .filterNot { it.id in installedPluginIds + untrustedPluginIds }
            .filter { queryFilter(it.name) }
            .filter { it.lang in activeLangs }
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })

        // Languages come out in natural string order, and groupBy keeps the name order from the
        // sort above within each language.
        val remoteGroupedByLang = updatesToShow.groupBy { it.lang }.toSortedMap()

        // Installed plugins split into two disjoint lists by whether the classifier reported any
        // update.
        val installedUpdates = installedPluginList
            .filter { it.id in pluginsWithUpdates }
            .filter { queryFilter(it.name) }
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })

        val installed = installedPluginList
            .filterNot { it.id in pluginsWithUpdates }
            .filter { queryFilter(it.name) }
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })

        val untrusted = untrustedPlugins
            .filter { queryFilter(it.name) }
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })

        // Item order is installed with updates, installed, untrusted, then available by language.
        val items = buildList {
            for (plugin in installedUpdates) {
                add(
                    NovelExtensionItem(
                        pluginInfo = plugin,
                        status = NovelExtensionItem.Status.UpdateAvailable,
                        installStep = downloadSnapshot[plugin.id] ?: InstallStep.Idle,
                        // Plugins with settings get a derived source id when no installed source maps to them
                        sourceId = installedSourceIdByPluginId[plugin.id]
                            ?: plugin.id.takeIf { plugin.hasSettings }
                                ?.let { NovelPluginId.toSourceId(it) },
                        repoVariantCount = availableVariantCountById[plugin.id] ?: 1,
                        hasSameRepoUpdate = installedUpdateStateById.getValue(plugin.id).hasSameRepoUpdate,
                        hasOtherRepoUpdate = installedUpdateStateById.getValue(plugin.id).hasOtherRepoUpdate,
                        fallbackRepoName = fallbackRepoDisplayName(
                            plugin,
                            allVersionsByPluginId[plugin.id].orEmpty(),
                        ),
                    ),
                )
            }
            for (plugin in installed) {
                add(
                    NovelExtensionItem(
                        pluginInfo = plugin,
                        status = NovelExtensionItem.Status.Installed,
                        installStep = downloadSnapshot[plugin.id] ?: InstallStep.Idle,
                        sourceId = installedSourceIdByPluginId[plugin.id]
                            ?: plugin.id.takeIf { plugin.hasSettings }
                                ?.let { NovelPluginId.toSourceId(it) },
                        repoVariantCount = availableVariantCountById[plugin.id] ?: 1,
                        fallbackRepoName = fallbackRepoDisplayName(
                            plugin,
                            allVersionsByPluginId[plugin.id].orEmpty(),
                        ),
                    ),
                )
            }
            // Untrusted items get no source id and keep the default repo fields.
            for (plugin in untrusted) {
                add(
                    NovelExtensionItem(
                        pluginInfo = plugin,
                        status = NovelExtensionItem.Status.Untrusted,
                        installStep = downloadSnapshot[plugin.id] ?: InstallStep.Idle,
                        sourceId = null,
                    ),
                )
            }
            for (plugin in remoteGroupedByLang.values.flatten()) {
                add(
                    NovelExtensionItem(
                        pluginInfo = plugin,
                        status = NovelExtensionItem.Status.Available,
                        installStep = downloadSnapshot[plugin.id] ?: InstallStep.Idle,
                        sourceId = null,
                        repoVariantCount = availableVariantCountById[plugin.id] ?: 1,
                    ),
                )
            }
        }

        // The count is taken before the query filter, so it can exceed the number of
        // UpdateAvailable items shown.
        return Triple(
            items,
            pluginsWithUpdates.size,
            remoteGroupedByLang.keys.toList(),
        )
    }
}
