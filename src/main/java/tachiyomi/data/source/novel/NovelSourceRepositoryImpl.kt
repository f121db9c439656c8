/*
 * Lists the novel sources that have library novels, each with its favorite count. It does this by
 * combining a database count subscription with the source manager's catalogue source flow.
 */
package tachiyomi.data.source.novel

import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.source.novel.model.NovelSource
import tachiyomi.domain.source.novel.model.StubNovelSource
import tachiyomi.domain.source.novel.repository.NovelSourceRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager

/**
 * Each counted source id is resolved through getOrStub, and isStub is true when that lookup
 * returns a StubNovelSource.
 */
class NovelSourceRepositoryImpl(
    private val handler: NovelDatabaseHandler,
    private val sourceManager: NovelSourceManager,
) : NovelSourceRepository {

    /** Read again as the library changes and as the extensions' sources load (their names follow). */
    override fun getNovelSourcesWithFavoriteCount(): Flow<List<Pair<NovelSource, Long>>> = combine(
        handler.subscribeToList { novelsQueries.getSourceIdWithFavoriteCount() },
        sourceManager.getCatalogueSources(),
    ) { counts, _ ->
        counts.map { row ->
            val source = sourceManager.getOrStub(row.source)
            // The catalogue list itself is ignored and only makes combine recompute.
            // supportsLatest falls back to false for any source that is not a
            // NovelCatalogueSource.
            NovelSource(
                id = source.id,
                lang = source.lang,
                name = source.name,
                supportsLatest = (source as? NovelCatalogueSource)?.supportsLatest ?: false,
                isStub = source is StubNovelSource,
            ) to row.count
        }
    }
}
