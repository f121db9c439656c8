package tachiyomi.domain.source.novel.service

import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.NovelSource
import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.source.novel.model.StubNovelSource

/**
 * The installed novel sources by id: the local source and those the novel extensions bring.
 */
interface NovelSourceManager {
    fun get(sourceKey: Long): NovelSource?

    /** The source, or a stand-in that names the missing source when it is not installed. */
    fun getOrStub(sourceKey: Long): NovelSource = get(sourceKey) ?: StubNovelSource(sourceKey)

    /** The catalogue sources, the local one first, updated as extensions come and go. */
    fun getCatalogueSources(): Flow<List<NovelCatalogueSource>>

    /** The extensions' catalogue sources (all but the local one) as they stand now. */
    fun getVisibleOnlineSources(): List<NovelCatalogueSource>
}
