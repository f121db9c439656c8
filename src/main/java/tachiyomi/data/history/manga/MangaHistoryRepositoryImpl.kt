/*
 * Serves manga reading history. The most recent entry comes from historyView, one manga's rows
 * come straight from the history table, and each read session is written with a single upsert
 * outside any transaction.
 */
package tachiyomi.data.history.manga

import java.util.Date
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.history.manga.model.MangaHistory
import tachiyomi.domain.history.manga.model.MangaHistoryWithRelations
import tachiyomi.domain.history.manga.repository.MangaHistoryRepository

/**
 * [MangaHistoryRepository] over the history table and historyView.
 */
class MangaHistoryRepositoryImpl(
    private val handler: MangaDatabaseHandler,
) : MangaHistoryRepository {

    override suspend fun getLastMangaHistory(): MangaHistoryWithRelations? =
        handler.awaitOneOrNull {
            // The view yields mangaId before chapterId, while the constructor wants chapterId
            // first, so they are swapped in the call.
            historyViewQueries.getLatestHistory { id, mangaId, chapterId, title, thumbnailUrl, source, favorite, coverLastModified, chapterNumber, readAt, readDuration ->
                MangaHistoryWithRelations(id, chapterId, mangaId, title, chapterNumber, readAt, readDuration, thumbnailUrl, source, favorite, coverLastModified)
            }
        }

    /**
     * Each history row is copied field by field, with last_read and time_read following the
     * chapter id.
     */
    override suspend fun getHistoryByMangaId(mangaId: Long): List<MangaHistory> =
        handler.awaitList { historyQueries.getHistoryByMangaId(mangaId) }
            .map { MangaHistory(it._id, it.chapter_id, it.last_read, it.time_read) }

    /** A chapter read again keeps one row: readAt is replaced and the duration is added. */
    override suspend fun upsertMangaHistory(chapterId: Long, readAt: Date?, sessionReadDuration: Long) {
        // This query takes the session duration before the date, the reverse of this method's
        // parameter order.
        handler.await { historyQueries.upsert(chapterId, sessionReadDuration, readAt) }
    }
}
