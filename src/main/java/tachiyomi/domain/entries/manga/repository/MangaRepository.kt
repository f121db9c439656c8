/*
 * Declares the manga store: reads by id or by url and source, an insert returning the new id or
 * null, a library list stream, and partial updates.
 */
package tachiyomi.domain.entries.manga.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.library.manga.LibraryManga
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.manga.model.MangaUpdate

interface MangaRepository {
    suspend fun getMangaById(id: Long): Manga

    fun getMangaByIdAsFlow(id: Long): Flow<Manga>

    /**
     * Returns null when no manga matches; NetworkToLocalManga inserts the entry in that case.
     */
    suspend fun getMangaByUrlAndSourceId(url: String, sourceId: Long): Manga?

    suspend fun insertManga(manga: Manga): Long?

    fun getLibraryMangaAsFlow(): Flow<List<LibraryManga>>

    /**
     * Applies only the non-null fields of the MangaUpdate and reports success as a Boolean.
     */
    suspend fun updateManga(update: MangaUpdate): Boolean
}
