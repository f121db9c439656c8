package tachiyomi.domain.history.novel.repository

import java.util.Date
import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.history.novel.model.NovelHistory
import tachiyomi.domain.history.novel.model.NovelHistoryWithRelations

interface NovelHistoryRepository {
    suspend fun getLastNovelHistory(): NovelHistoryWithRelations?

    suspend fun getHistoryByNovelId(novelId: Long): List<NovelHistory>

    suspend fun getTotalReadDuration(): Long

    suspend fun upsertNovelHistory(chapterId: Long, readAt: Date?, sessionReadDuration: Long)

    /** Each novel's latest read chapter whose title contains [query], newest first. */
    fun getNovelHistory(query: String): Flow<List<NovelHistoryWithRelations>>

    suspend fun resetNovelHistory(historyId: Long)

    suspend fun resetHistoryByNovelId(novelId: Long)

    /** Deletes all novel history; false when the database refused. */
    suspend fun deleteAllNovelHistory(): Boolean
}
