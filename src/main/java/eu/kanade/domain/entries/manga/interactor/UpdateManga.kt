package eu.kanade.domain.entries.manga.interactor

import eu.kanade.tachiyomi.source.model.SManga
import java.time.Instant
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.manga.model.MangaUpdate
import tachiyomi.domain.entries.manga.repository.MangaRepository

class UpdateManga(
    val mangaRepository: MangaRepository,
) {

    suspend fun await(mangaUpdate: MangaUpdate): Boolean = mangaRepository.updateManga(mangaUpdate)

    /**
     * Writes what the source says about the manga. The title changes only for a manga outside the
     * library (a favourite keeps the title the user knows); the cover only on a manual fetch, when
     * none is stored, or before the manga is initialized.
     */
    suspend fun awaitUpdateFromSource(
        localManga: Manga,
        remoteManga: SManga,
        manualFetch: Boolean = false,
    ): Boolean {
        val remoteTitle = try {
            remoteManga.title
        } catch (_: UninitializedPropertyAccessException) {
            ""
        }
        val title = remoteTitle.takeIf { it.isNotEmpty() && !localManga.favorite }
        val shouldUpdateCover = manualFetch || localManga.thumbnailUrl.isNullOrEmpty() || !localManga.initialized
        val thumbnailUrl = remoteManga.thumbnail_url?.takeIf { it.isNotEmpty() && shouldUpdateCover }

        return mangaRepository.updateManga(
            MangaUpdate(
                id = localManga.id,
                title = title,
                author = remoteManga.author,
                artist = remoteManga.artist,
                description = remoteManga.description,
                genre = remoteManga.getGenres(),
                status = remoteManga.status.toLong(),
                thumbnailUrl = thumbnailUrl,
                coverLastModified = thumbnailUrl?.let { Instant.now().toEpochMilli() },
                initialized = true,
            ),
        )
    }

    /** Adding to the library stamps the date added; removing clears it. */
    suspend fun awaitUpdateFavorite(mangaId: Long, favorite: Boolean): Boolean {
        val dateAdded = if (favorite) Instant.now().toEpochMilli() else 0L
        return mangaRepository.updateManga(
            MangaUpdate(id = mangaId, favorite = favorite, dateAdded = dateAdded),
        )
    }
}
