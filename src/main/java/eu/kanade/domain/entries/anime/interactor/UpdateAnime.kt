package eu.kanade.domain.entries.anime.interactor

import eu.kanade.tachiyomi.animesource.model.SAnime
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.model.AnimeUpdate
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import java.time.Instant

class UpdateAnime(
    val animeRepository: AnimeRepository,
) {

    suspend fun await(animeUpdate: AnimeUpdate): Boolean = animeRepository.updateAnime(animeUpdate)

    /**
     * Writes what the source says about the anime. The title changes only for an anime outside the
     * library; the cover only on a manual fetch, when none is stored, or before the anime is initialized.
     */
    suspend fun awaitUpdateFromSource(localAnime: Anime, remoteAnime: SAnime, manualFetch: Boolean = false): Boolean {
        val remoteTitle = try {
            remoteAnime.title
        } catch (_: UninitializedPropertyAccessException) {
            ""
        }
        val shouldUpdateCover = manualFetch || localAnime.thumbnailUrl.isNullOrEmpty() || !localAnime.initialized
        return animeRepository.updateAnime(
            AnimeUpdate(
                id = localAnime.id,
                title = remoteTitle.takeIf { it.isNotEmpty() && !localAnime.favorite },
                artist = remoteAnime.artist,
                author = remoteAnime.author,
                description = remoteAnime.description,
                genre = remoteAnime.getGenres(),
                status = remoteAnime.status.toLong(),
                thumbnailUrl = remoteAnime.thumbnail_url?.takeIf { it.isNotEmpty() && shouldUpdateCover },
                initialized = true,
                fetchType = remoteAnime.fetch_type,
            ),
        )
    }

    /** Adding to the library stamps the date added; removing clears it. */
    suspend fun awaitUpdateFavorite(animeId: Long, favorite: Boolean): Boolean {
        val dateAdded = if (favorite) Instant.now().toEpochMilli() else 0L
        return animeRepository.updateAnime(AnimeUpdate(id = animeId, favorite = favorite, dateAdded = dateAdded))
    }
}
