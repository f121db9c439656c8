package tachiyomi.domain.items.season.interactor

import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository

/** The stored seasons (child entries) of an anime. */
class GetAnimeSeasonsByParentId(
    private val animeRepository: AnimeRepository,
) {
    suspend fun await(parentId: Long): List<Anime> = animeRepository.getAnimeSeasonsById(parentId)
}
