package tachiyomi.domain.entries.anime.interactor

import kotlinx.coroutines.flow.first
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository

/** The anime in the library (favorites), each once. */
class GetAnimeFavorites(
    private val animeRepository: AnimeRepository,
) {

    suspend fun await(): List<Anime> =
        animeRepository.getLibraryAnimeAsFlow().first().map { it.anime }.distinctBy { it.id }
}
