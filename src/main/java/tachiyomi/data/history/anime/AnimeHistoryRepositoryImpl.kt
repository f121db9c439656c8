/*
 * Reads and writes anime watch history through the anime database handler: the latest entry comes
 * from the history view, and writes go to the history table.
 */
package tachiyomi.data.history.anime

import java.util.Date
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.domain.history.anime.model.AnimeHistoryWithRelations
import tachiyomi.domain.history.anime.repository.AnimeHistoryRepository

/**
 * [AnimeHistoryRepository] over animehistory and animehistoryView.
 */
class AnimeHistoryRepositoryImpl(
    private val handler: AnimeDatabaseHandler,
) : AnimeHistoryRepository {

    override suspend fun getLastAnimeHistory(): AnimeHistoryWithRelations? =
        handler.awaitOneOrNull {
            // The view gives animeId before episodeId, but the constructor takes episodeId first,
            // so the two swap places here.
            animehistoryViewQueries.getLatestHistory { id, animeId, episodeId, title, thumbnailUrl, source, favorite, coverLastModified, episodeNumber, seenAt ->
                AnimeHistoryWithRelations(id, episodeId, animeId, title, episodeNumber, seenAt, thumbnailUrl, source, favorite, coverLastModified)
            }
        }

    override suspend fun upsertAnimeHistory(episodeId: Long, seenAt: Date?) {
        handler.await { animehistoryQueries.upsert(episodeId, seenAt) }
    }
}
