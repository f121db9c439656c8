package tachiyomi.domain.entries.anime.interactor

import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository

/** Returns the stored anime for a source entry, inserting it first when it is not stored yet. */
class NetworkToLocalAnime(
    private val animeRepository: AnimeRepository,
) {
    suspend fun await(anime: Anime): Anime {
        val localAnime = animeRepository.getAnimeByUrlAndSourceId(anime.url, anime.source)
        return when {
            localAnime == null -> {
                val id = animeRepository.insertAnime(anime)
                anime.copy(id = id!!)
            }
            !localAnime.favorite -> localAnime.copy(title = anime.title)
            else -> localAnime
        }
    }
}
