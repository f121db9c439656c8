/*
 * Reads novel tracker entries. awaitOne reads a single entry by its own id, while await and
 * subscribe read all of a novel's entries, once or as a Flow.
 */
package tachiyomi.domain.track.novel.interactor

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.track.novel.model.NovelTrack
import tachiyomi.domain.track.novel.repository.NovelTrackRepository

class GetNovelTracks(
    val trackRepository: NovelTrackRepository,
) {
    suspend fun awaitOne(id: Long): NovelTrack? = trackRepository.getTrackById(id)

    suspend fun await(novelId: Long): List<NovelTrack> = trackRepository.getTracksByNovelId(novelId)

    fun subscribe(novelId: Long): Flow<List<NovelTrack>> = trackRepository.getTracksByNovelIdAsFlow(novelId)
}
