/*
 * Declares reading the latest manga history entry and one manga's history rows, and recording a
 * chapter's read time together with this session's reading duration.
 */
package tachiyomi.domain.history.manga.repository

import java.util.Date
import tachiyomi.domain.history.manga.model.MangaHistory
import tachiyomi.domain.history.manga.model.MangaHistoryWithRelations

interface MangaHistoryRepository {
    suspend fun getLastMangaHistory(): MangaHistoryWithRelations?

    suspend fun getHistoryByMangaId(mangaId: Long): List<MangaHistory>

    suspend fun upsertMangaHistory(chapterId: Long, readAt: Date?, sessionReadDuration: Long)
}
