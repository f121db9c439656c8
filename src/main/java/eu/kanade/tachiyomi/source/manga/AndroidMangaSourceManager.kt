package eu.kanade.tachiyomi.source.manga

import android.content.Context
import eu.kanade.tachiyomi.extension.manga.MangaExtensionManager
import eu.kanade.tachiyomi.source.Source
import tachiyomi.domain.source.manga.service.MangaSourceManager

/** The manga sources of the installed extensions. */
class AndroidMangaSourceManager(
    private val context: Context,
    private val extensionManager: MangaExtensionManager,
) : MangaSourceManager {

    override fun get(sourceKey: Long): Source? =
        extensionManager.installedSourcesFlow.value.firstOrNull { it.id == sourceKey }
}
