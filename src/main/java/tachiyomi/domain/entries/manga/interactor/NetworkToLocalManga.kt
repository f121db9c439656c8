package tachiyomi.domain.entries.manga.interactor

import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.manga.repository.MangaRepository

/** Returns the stored manga for a source entry, inserting it first when it is not stored yet. */
class NetworkToLocalManga(
    private val mangaRepository: MangaRepository,
) {
    suspend fun await(manga: Manga): Manga {
        val localManga = mangaRepository.getMangaByUrlAndSourceId(manga.url, manga.source)
        return when {
            localManga == null -> {
                val id = mangaRepository.insertManga(manga)
                manga.copy(id = id!!)
            }
            !localManga.favorite -> localManga.copy(title = manga.title)
            else -> localManga
        }
    }
}
