package tachiyomi.data.items.episode

import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.items.episode.repository.EpisodeRepository

/** [EpisodeRepository] over the anime database's episodes table. */
class EpisodeRepositoryImpl(
    private val handler: AnimeDatabaseHandler,
) : EpisodeRepository {

    override suspend fun getEpisodeById(id: Long): Episode? =
        handler.awaitOneOrNull { episodesQueries.getEpisodeById(id) }
            ?.let {
                Episode(
                    it._id, it.anime_id, it.url, it.name, it.seen, it.bookmark,
                    it.last_second_seen, it.total_seconds, it.episode_number,
                )
            }
}
