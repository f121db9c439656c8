package tachiyomi.domain.items.episode.interactor

import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.model.AnimeUpdate
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.library.service.LibraryPreferences

/** Gives an anime the default episode flags (filters, sort, display) that "Set as default" saved. */
class SetAnimeDefaultEpisodeFlags(
    private val libraryPreferences: LibraryPreferences,
    private val animeRepository: AnimeRepository,
) {
    fun defaultFlags() = libraryPreferences.preferenceStore.getLong("default_anime_episode_flags", 0L)

    suspend fun await(anime: Anime) {
        animeRepository.updateAnime(AnimeUpdate(id = anime.id, episodeFlags = defaultFlags().get()))
    }
}
