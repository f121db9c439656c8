package eu.kanade.tachiyomi.source.manga

import eu.kanade.tachiyomi.extension.manga.MangaExtensionManager
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.source.Source
import tachiyomi.domain.source.manga.service.MangaSourceManager

/** The manga sources by id: those of the installed manga extensions, read as they stand. */
class AndroidMangaSourceManager(
    private val extensionManager: MangaExtensionManager,
) : MangaSourceManager {

    override fun get(sourceKey: Long): Source? =
        extensionManager.installedSourcesFlow.value.firstOrNull { it.id == sourceKey }

    override fun getCatalogueSources(): List<CatalogueSource> =
        extensionManager.installedSourcesFlow.value.filterIsInstance<CatalogueSource>()
}
