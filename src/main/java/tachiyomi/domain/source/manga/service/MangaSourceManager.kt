package tachiyomi.domain.source.manga.service

import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.source.Source

/** The manga sources the app has installed. */
interface MangaSourceManager {
    fun get(sourceKey: Long): Source?

    /** The sources with a catalogue to browse, of those [get] knows. */
    fun getCatalogueSources(): List<CatalogueSource> = emptyList()
}
