/*
 * Streams the manga chapter updates fetched after a given time as MangaUpdatesWithRelations, built
 * directly from each query row.
 */
package tachiyomi.data.updates.manga

import kotlinx.coroutines.flow.Flow
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.entries.EntryCover
import tachiyomi.domain.updates.manga.model.MangaUpdatesWithRelations
import tachiyomi.domain.updates.manga.repository.MangaUpdatesRepository

/** [MangaUpdatesRepository] over the manga database's updatesView. */
class MangaUpdatesRepositoryImpl(
    private val handler: MangaDatabaseHandler,
) : MangaUpdatesRepository {

    override fun subscribeWithRead(after: Long): Flow<List<MangaUpdatesWithRelations>> =
        handler.subscribeToList {
            // The lambda's parameters must follow the query's column order. Five of them, from the
            // manga id to coverLastModified, are reused to build the EntryCover alongside the flat
            // fields.
            mangasQueries.getUpdatesAfter(after) { mangaId, mangaTitle, chapterId, chapterName, read, source, favorite, thumbnailUrl, coverLastModified, dateFetch ->
                MangaUpdatesWithRelations(
                    mangaId = mangaId,
                    mangaTitle = mangaTitle,
                    chapterId = chapterId,
                    chapterName = chapterName,
                    read = read,
                    sourceId = source,
                    dateFetch = dateFetch,
                    coverData = EntryCover(mangaId, source, favorite, thumbnailUrl, coverLastModified),
                )
            }
        }
}
