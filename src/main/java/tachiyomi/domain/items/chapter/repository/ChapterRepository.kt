/*
 * Declares how manga chapters are stored: reads by id or by manga, a flow per manga, and bulk
 * insert, update and delete.
 */
package tachiyomi.domain.items.chapter.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.items.chapter.model.ChapterUpdate

interface ChapterRepository {
    suspend fun getChapterById(id: Long): Chapter?

    suspend fun getChapterByMangaId(mangaId: Long): List<Chapter>

    fun getChapterByMangaIdAsFlow(mangaId: Long): Flow<List<Chapter>>

    suspend fun addAll(chapters: List<Chapter>)

    suspend fun updateAll(updates: List<ChapterUpdate>)

    suspend fun removeChaptersWithIds(chapterIds: List<Long>)

    /**
     * Applies one ChapterUpdate; a null result from getChapterById means no chapter has that id.
     */
    suspend fun update(chapterUpdate: ChapterUpdate)
}
