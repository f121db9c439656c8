/*
 * Takes one snapshot of the library manga list and keeps each manga once, holding the first row
 * seen for each id.
 */
package tachiyomi.domain.entries.manga.interactor

import kotlinx.coroutines.flow.first
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.manga.repository.MangaRepository

/** The manga in the library (favorites), each once. */
class GetMangaFavorites(
    private val mangaRepository: MangaRepository,
) {

    /**
     * first() takes only the current emission, so the result does not follow later library
     * changes.
     */
    suspend fun await(): List<Manga> =
        mangaRepository.getLibraryMangaAsFlow().first().map { it.manga }.distinctBy { it.id }
}
