/*
 * Reads a manga's tracker entries from one repository. await reads them once, and subscribe
 * returns them as a Flow.
 */
package tachiyomi.domain.track.manga.interactor

import eu.kanade.tachiyomi.data.database.models.manga.MangaTrack
import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.track.manga.repository.MangaTrackRepository

class GetMangaTracks(
    private val trackRepository: MangaTrackRepository,
) {
    suspend fun await(mangaId: Long): List<MangaTrack> = trackRepository.getTracksByMangaId(mangaId)

    fun subscribe(mangaId: Long): Flow<List<MangaTrack>> = trackRepository.getTracksByMangaIdAsFlow(mangaId)
}
