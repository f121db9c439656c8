/*
 * Reads and writes per-anime AniList metadata through the database handler's generated queries,
 * keyed by anime id. Reads, upserts, full clears and stale-entry pruning catch any exception, log
 * a warning and then return null or nothing. Callers therefore cannot tell a failed write from a
 * successful one. Delete alone lets exceptions reach the caller.
 */
package tachiyomi.data.anilist

import logcat.LogPriority
import logcat.logcat
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.domain.anilist.model.AnilistMetadata

class AnilistMetadataCache(private val handler: AnimeDatabaseHandler) {

    suspend fun get(animeId: Long): AnilistMetadata? {
        return try {
            // When no row matches, the nullable result skips the mapping and null is returned, the
            // same value a caught failure gives.
            handler.awaitOneOrNull {
                anilist_metadata_cacheQueries.getByAnimeId(animeId)
            }?.toAnilistMetadata()
        } catch (e: Exception) {
            logcat(LogPriority.WARN) { "Failed to get Anilist cache for anime $animeId: ${e.message}" }
            null
        }
    }

    suspend fun upsert(metadata: AnilistMetadata) {
        try {
            // The timestamp is taken from the metadata as given, so the caller decides how fresh
            // the entry looks to stale pruning.
            handler.await {
                anilist_metadata_cacheQueries.upsert(
                    animeId = metadata.animeId,
                    anilistId = metadata.anilistId,
                    score = metadata.score,
                    format = metadata.format,
                    status = metadata.status,
                    coverUrl = metadata.coverUrl,
                    searchQuery = metadata.searchQuery,
                    updatedAt = metadata.updatedAt,
                    isManualMatch = metadata.isManualMatch,
                )
            }
        } catch (e: Exception) {
            logcat(LogPriority.WARN) { "Failed to upsert Anilist cache: ${e.message}" }
        }
    }

    suspend fun delete(animeId: Long) {
        handler.await {
            anilist_metadata_cacheQueries.delete(animeId)
        }
    }

    suspend fun clearAll() {
        try {
            handler.await {
                anilist_metadata_cacheQueries.clearAll()
            }
        } catch (e: Exception) {
            logcat(LogPriority.WARN) { "Failed to clear Anilist cache: ${e.message}" }
        }
    }

    /**
     * Removes entries not updated in the last thirty days, keeping manual matches.
     */
    suspend fun deleteStaleEntries() {
        try {
            // The cutoff is 30 days, which is 2,592,000,000 ms. The 30L literal keeps the product
            // in Long; in Int it would overflow past 2,147,483,647.
            val thirtyDaysAgo = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000
            handler.await {
                anilist_metadata_cacheQueries.deleteStaleEntries(thirtyDaysAgo)
            }
        } catch (e: Exception) {
            logcat(LogPriority.WARN) { "Failed to delete stale entries: ${e.message}" }
        }
    }
}
