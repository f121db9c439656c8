/*
 * Declares reading, inserting and deleting a novel's tracker entries. A deletion names both the
 * novel and the tracker.
 */
package tachiyomi.domain.track.novel.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.track.novel.model.NovelTrack

interface NovelTrackRepository {
    suspend fun getTrackById(id: Long): NovelTrack?

    suspend fun getTracksByNovelId(novelId: Long): List<NovelTrack>

    fun getTracksByNovelIdAsFlow(novelId: Long): Flow<List<NovelTrack>>

    suspend fun insertNovel(track: NovelTrack)

    suspend fun delete(novelId: Long, trackerId: Long)
}
