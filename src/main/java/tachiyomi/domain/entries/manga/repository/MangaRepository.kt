package tachiyomi.domain.entries.manga.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.entries.manga.model.LibraryManga

interface MangaRepository {
    fun getLibraryMangaAsFlow(): Flow<List<LibraryManga>>
}
