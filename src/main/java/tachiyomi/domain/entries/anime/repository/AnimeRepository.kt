package tachiyomi.domain.entries.anime.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.library.anime.LibraryAnime
import tachiyomi.domain.entries.anime.model.AnimeUpdate

interface AnimeRepository {
    suspend fun getAnimeById(id: Long): Anime

    fun getAnimeByIdAsFlow(id: Long): Flow<Anime>

    suspend fun getAnimeByUrlAndSourceId(url: String, sourceId: Long): Anime?

    suspend fun insertAnime(anime: Anime): Long?

    suspend fun updateAnime(update: AnimeUpdate): Boolean

    /** The seasons (child entries) of the anime [parentId], in the source's order. */
    fun getAnimeSeasonsByIdAsFlow(parentId: Long): Flow<List<Anime>>

    suspend fun getAnimeSeasonsById(parentId: Long): List<Anime>

    /** Detaches the seasons [ids] from their parent anime. */
    suspend fun removeParentIdByIds(ids: List<Long>)

    suspend fun setAnimeCategories(animeId: Long, categoryIds: List<Long>)

    fun getLibraryAnimeAsFlow(): Flow<List<LibraryAnime>>
}
