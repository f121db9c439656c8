/*
 * Declares how anime episodes are stored: reads by id or by anime, a flow of an anime's episodes,
 * and bulk add, update and removal by id.
 */
package tachiyomi.domain.items.episode.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.items.episode.model.EpisodeUpdate

interface EpisodeRepository {
    suspend fun getEpisodeById(id: Long): Episode?

    suspend fun getEpisodeByAnimeId(animeId: Long): List<Episode>

    fun getEpisodeByAnimeIdAsFlow(animeId: Long): Flow<List<Episode>>

    suspend fun addAll(episodes: List<Episode>)

    suspend fun updateAll(updates: List<EpisodeUpdate>)

    suspend fun removeEpisodesWithIds(episodeIds: List<Long>)
}
