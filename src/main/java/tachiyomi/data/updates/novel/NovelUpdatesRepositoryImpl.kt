/*
 * Streams novel chapter updates fetched after a given time as NovelUpdatesWithRelations, capped at
 * LIMIT rows, and builds each item from the view's columns.
 */
package tachiyomi.data.updates.novel

import kotlinx.coroutines.flow.Flow
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.EntryCover
import tachiyomi.domain.updates.novel.model.NovelUpdatesWithRelations
import tachiyomi.domain.updates.novel.repository.NovelUpdatesRepository

/** [NovelUpdatesRepository] over novelupdatesView. */
class NovelUpdatesRepositoryImpl(
    private val handler: NovelDatabaseHandler,
) : NovelUpdatesRepository {

    override fun subscribeAllNovelUpdates(after: Long): Flow<List<NovelUpdatesWithRelations>> =
        handler.subscribeToList {
            // LIMIT is passed with the cutoff, so one emission holds at most 500 updates.
            novelupdatesViewQueries.getRecentNovelUpdates(after, LIMIT) {
                    // The parameters follow the view's column order. The thirteenth column is
                    // dropped with an underscore, and five columns are also reused for the
                    // EntryCover.
                    novelId, novelTitle, chapterId, chapterName, scanlator, read, bookmark, lastPageRead,
                    source, favorite, thumbnailUrl, coverLastModified, _, dateFetch,
                ->
                NovelUpdatesWithRelations(
                    novelId = novelId,
                    novelTitle = novelTitle,
                    chapterId = chapterId,
                    chapterName = chapterName,
                    scanlator = scanlator,
                    read = read,
                    bookmark = bookmark,
                    lastPageRead = lastPageRead,
                    sourceId = source,
                    dateFetch = dateFetch,
                    coverData = EntryCover(novelId, source, favorite, thumbnailUrl, coverLastModified),
                )
            }
        }

    private companion object {
        /**
         * Row cap for each emission of the updates list.
         */
        const val LIMIT = 500L
    }
}
