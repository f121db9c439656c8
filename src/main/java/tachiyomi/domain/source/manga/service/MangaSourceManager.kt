package tachiyomi.domain.source.manga.service

import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.source.Source
import tachiyomi.domain.source.manga.model.StubMangaSource

/** The manga sources the app has installed. */
interface MangaSourceManager {
    fun get(sourceKey: Long): Source?

    /** The source, or a stand-in that names the missing source when it is not installed. */
    fun getOrStub(sourceKey: Long): Source = get(sourceKey) ?: StubMangaSource(sourceKey)

    /** The sources with a catalogue to browse, of those [get] knows. */
    fun getCatalogueSources(): List<CatalogueSource> = emptyList()
}
