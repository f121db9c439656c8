/*
 * Declares how novel chapters are stored: single and bulk writes of NovelChapterUpdate, reads by
 * id or by novel (optionally filtered by scanlator), and the novel's scanlator names, each as a
 * one-shot read or a flow.
 */
package tachiyomi.domain.items.novelchapter.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate

interface NovelChapterRepository {
    suspend fun updateChapter(chapterUpdate: NovelChapterUpdate)

    /** The same write as [updateChapter]; the reader calls it by this name. */
    suspend fun update(chapterUpdate: NovelChapterUpdate) = updateChapter(chapterUpdate)

    suspend fun updateAllChapters(chapterUpdates: List<NovelChapterUpdate>)

    suspend fun getChapterById(id: Long): NovelChapter?

    suspend fun getChapterByNovelId(novelId: Long, applyScanlatorFilter: Boolean = false): List<NovelChapter>

    /**
     * Unlike the scanlator flow below, getting this flow is itself suspend, so callers need a
     * coroutine even to subscribe.
     */
    suspend fun getChapterByNovelIdAsFlow(novelId: Long, applyScanlatorFilter: Boolean = false): Flow<List<NovelChapter>>

    suspend fun getScanlatorsByNovelId(novelId: Long): List<String>

    fun getScanlatorsByNovelIdAsFlow(novelId: Long): Flow<List<String>>
}
