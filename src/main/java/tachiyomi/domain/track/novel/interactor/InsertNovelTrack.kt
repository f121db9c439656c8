/*
 * Saves a novel's tracker entry by passing it to the repository's insertNovel.
 */
package tachiyomi.domain.track.novel.interactor

import tachiyomi.domain.track.novel.model.NovelTrack
import tachiyomi.domain.track.novel.repository.NovelTrackRepository

class InsertNovelTrack(
    private val trackRepository: NovelTrackRepository,
) {
    suspend fun await(track: NovelTrack) = trackRepository.insertNovel(track)
}
