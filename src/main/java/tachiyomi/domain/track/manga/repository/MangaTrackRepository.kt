/*
 * Declares reading, inserting and deleting a manga's tracker entries. A deletion names both the
 * manga and the tracker.
 */
package tachiyomi.domain.track.manga.repository

import eu.kanade.tachiyomi.data.database.models.manga.MangaTrack
import kotlinx.coroutines.flow.Flow

/** The manga's entries on the trackers' lists. */
interface MangaTrackRepository {
    suspend fun getTracksByMangaId(mangaId: Long): List<MangaTrack>

    fun getTracksByMangaIdAsFlow(mangaId: Long): Flow<List<MangaTrack>>

    suspend fun insertManga(track: MangaTrack)

    suspend fun delete(mangaId: Long, trackerId: Long)
}
