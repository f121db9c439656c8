package tachiyomi.domain.items.episode.repository

import tachiyomi.domain.items.episode.model.Episode

interface EpisodeRepository {
    suspend fun getEpisodeById(id: Long): Episode?
}
