/*
 * Looks up anime sources by reading the extension manager's current installed-sources value on
 * every call. Lookups therefore follow installs and removals, and nothing is cached here.
 */
package eu.kanade.tachiyomi.source.anime

import android.content.Context
import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import tachiyomi.domain.source.anime.service.AnimeSourceManager

/** The anime sources by id: those of the installed anime extensions, read as they stand. */
class AndroidAnimeSourceManager(
    private val context: Context,
    private val extensionManager: AnimeExtensionManager,
) : AnimeSourceManager {

    /**
     * A linear scan: null when no source has the id, and the first match when several do.
     */
    override fun get(sourceKey: Long): AnimeSource? =
        extensionManager.installedSourcesFlow.value.firstOrNull { it.id == sourceKey }

    override fun getCatalogueSources(): List<AnimeCatalogueSource> =
        extensionManager.installedSourcesFlow.value.filterIsInstance<AnimeCatalogueSource>()
}
