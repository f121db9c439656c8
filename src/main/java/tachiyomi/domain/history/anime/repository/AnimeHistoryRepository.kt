/*
 * Declares reading the latest anime history entry, which is null when none exists, and recording
 * when an episode was seen.
 */
package tachiyomi.domain.history.anime.repository

import java.util.Date
import tachiyomi.domain.history.anime.model.AnimeHistoryWithRelations

interface AnimeHistoryRepository {
    suspend fun getLastAnimeHistory(): AnimeHistoryWithRelations?

    suspend fun upsertAnimeHistory(episodeId: Long, seenAt: Date?)
}
