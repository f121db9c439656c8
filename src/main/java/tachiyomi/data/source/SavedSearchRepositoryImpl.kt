/*
 * Reads, adds and removes saved source searches in the manga database. mapSavedSearch turns each
 * row's media type back into a SourceType.
 */
package tachiyomi.data.source

import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.domain.source.model.SourceType
import tachiyomi.domain.source.repository.SavedSearchRepository

/** [SavedSearchRepository] over the manga database's saved_search table, whose media_type keeps the kinds apart. */
class SavedSearchRepositoryImpl(
    private val handler: MangaDatabaseHandler,
) : SavedSearchRepository {

    override suspend fun getById(id: Long): SavedSearch? =
        handler.awaitOneOrNull { saved_searchQueries.selectById(id, ::mapSavedSearch) }

    /**
     * Filters on both the source id and the type's stored value, so the same source id under
     * another media type is not returned.
     */
    override suspend fun getBySourceId(sourceId: Long, type: SourceType): List<SavedSearch> =
        handler.awaitList { saved_searchQueries.selectBySource(sourceId, type.value, ::mapSavedSearch) }

    /**
     * The insert and the row id read share one transaction, so the returned id is the one this
     * insert produced. The result is null when the id query yields no row.
     */
    override suspend fun insert(savedSearch: SavedSearch): Long? = handler.await(inTransaction = true) {
        saved_searchQueries.insert(
            savedSearch.source,
            savedSearch.type.value,
            savedSearch.name,
            savedSearch.query,
            savedSearch.filtersJson,
        )
        saved_searchQueries.selectLastInsertedRowId().executeAsOneOrNull()
    }

    override suspend fun delete(id: Long) {
        handler.await { saved_searchQueries.deleteSavedSearchById(id) }
    }

    /**
     * filtersJson is passed through as text and is not parsed here.
     */
    private fun mapSavedSearch(id: Long, source: Long, mediaType: Long, name: String, query: String?, filtersJson: String?) =
        SavedSearch(id, source, SourceType.from(mediaType), name, query, filtersJson)
}
