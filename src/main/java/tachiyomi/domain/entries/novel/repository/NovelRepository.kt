/*
 * Declares the novel store: reads by id or by source and url, favourites and library lists either
 * once or as streams, inserts, partial updates singly or in bulk, and writing the user's custom
 * metadata.
 */
package tachiyomi.domain.entries.novel.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.library.novel.LibraryNovel
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate

interface NovelRepository {
    suspend fun getNovelById(id: Long): Novel

    /**
     * Suspends before returning the flow, so callers such as GetNovelWithChapters must themselves
     * be suspend functions or run in a coroutine.
     */
    suspend fun getNovelByIdAsFlow(id: Long): Flow<Novel>

    /**
     * Takes source before url, the reverse order of the anime and manga lookups.
     */
    suspend fun getNovelByUrlAndSourceId(source: Long, url: String): Novel?

    suspend fun getNovelFavorites(): List<Novel>

    fun getNovelFavoritesBySourceId(sourceId: Long): Flow<List<Novel>>

    suspend fun getLibraryNovel(): List<LibraryNovel>

    fun getLibraryNovelAsFlow(): Flow<List<LibraryNovel>>

    /** Returns the new novel's id, or null when the insert failed. */
    suspend fun insertNovel(novel: Novel): Long?

    suspend fun updateNovel(update: NovelUpdate): Boolean

    suspend fun updateAllNovel(novelUpdates: List<NovelUpdate>): Boolean

    /**
     * Takes all five custom fields of Novel together and reports success as a Boolean.
     */
    suspend fun updateNovelMetadata(
        novelId: Long,
        customTitle: String?,
        customAuthor: String?,
        customDescription: String?,
        customGenre: List<String>?,
        customStatus: Long?,
    ): Boolean
}
