package tachiyomi.domain.achievement.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.achievement.model.DayActivity

interface ActivityDataRepository {
    /** One entry per day for the last [days] days, today included, oldest first. */
    fun getActivityData(days: Int): Flow<List<DayActivity>>

    /** Counts one chapter read today and adds [durationMs] of reading time. */
    suspend fun recordReading(durationMs: Long)

    /** Counts one episode watched today and adds [durationMs] of watching time. */
    suspend fun recordWatching(durationMs: Long)

    suspend fun recordAppOpen()

    suspend fun recordAchievementUnlock()
}
