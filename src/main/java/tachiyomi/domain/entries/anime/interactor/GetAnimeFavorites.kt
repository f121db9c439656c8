package tachiyomi.domain.entries.anime.interactor

import kotlinx.coroutines.flow.first
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository

/** The anime in the library (favorites), each once. */
class GetAnimeFavorites(
    private val animeRepository: AnimeRepository,
) {

    suspend fun await(): List<Anime> =
        // The library view holds only the tile's columns: each anime is read whole by its id.
        animeRepository.getLibraryAnimeAsFlow().first().map { it.anime.id }.distinct().map { animeRepository.getAnimeById(it) }
}
