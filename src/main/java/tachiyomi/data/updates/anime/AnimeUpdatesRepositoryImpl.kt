/*
 * Streams library episodes fetched after a given time as AnimeUpdatesWithRelations, built directly
 * from the query's rows with no further lookups.
 */
package tachiyomi.data.updates.anime

import kotlinx.coroutines.flow.Flow
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.domain.entries.EntryCover
import tachiyomi.domain.updates.anime.model.AnimeUpdatesWithRelations
import tachiyomi.domain.updates.anime.repository.AnimeUpdatesRepository

/** [AnimeUpdatesRepository] over the anime database: library episodes fetched after their anime was added. */
class AnimeUpdatesRepositoryImpl(
    private val handler: AnimeDatabaseHandler,
) : AnimeUpdatesRepository {

    override fun subscribeWithSeen(after: Long): Flow<List<AnimeUpdatesWithRelations>> =
        handler.subscribeToList {
            // The lambda's parameters must follow the query's column order. The anime id, source,
            // favorite flag, thumbnail and cover timestamp are also packed into an EntryCover,
            // while the episode columns fill the flat fields.
            animesQueries.getUpdatesAfter(after) { animeId, animeTitle, episodeId, episodeName, seen, source, favorite, thumbnailUrl, coverLastModified, dateFetch ->
                AnimeUpdatesWithRelations(
                    animeId = animeId,
                    animeTitle = animeTitle,
                    episodeId = episodeId,
                    episodeName = episodeName,
                    seen = seen,
                    sourceId = source,
                    dateFetch = dateFetch,
                    coverData = EntryCover(animeId, source, favorite, thumbnailUrl, coverLastModified),
                )
            }
        }
}
