/*
 * Assigns an anime's categories through AnimeRepository.setAnimeCategories and adds no checks of
 * its own.
 */
package tachiyomi.domain.category.anime.interactor

import tachiyomi.domain.entries.anime.repository.AnimeRepository

class SetAnimeCategories(
    private val animeRepository: AnimeRepository,
) {
    suspend fun await(animeId: Long, categoryIds: List<Long>) {
        animeRepository.setAnimeCategories(animeId, categoryIds)
    }
}
