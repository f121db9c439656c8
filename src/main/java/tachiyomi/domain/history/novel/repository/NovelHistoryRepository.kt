package tachiyomi.domain.history.novel.repository

import java.util.Date
import tachiyomi.domain.history.novel.model.NovelHistory
import tachiyomi.domain.history.novel.model.NovelHistoryWithRelations

interface NovelHistoryRepository {
    suspend fun getLastNovelHistory(): NovelHistoryWithRelations?

    suspend fun getHistoryByNovelId(novelId: Long): List<NovelHistory>

    suspend fun getTotalReadDuration(): Long

    suspend fun upsertNovelHistory(chapterId: Long, readAt: Date?, sessionReadDuration: Long)
}
