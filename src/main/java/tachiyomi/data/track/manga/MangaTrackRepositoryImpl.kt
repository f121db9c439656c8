/*
 * Keeps manga tracker entries in manga_sync: reads them once or as a flow, inserts them, and
 * deletes by the pair of manga and tracker. mapTrack reads rows by column index, so the query's
 * column order is what binds each field.
 */
package tachiyomi.data.track.manga

import app.cash.sqldelight.db.SqlCursor
import eu.kanade.tachiyomi.data.database.models.manga.MangaTrack
import kotlinx.coroutines.flow.Flow
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.track.manga.repository.MangaTrackRepository

/** The manga's tracker entries, in the manga database's manga_sync table. */
class MangaTrackRepositoryImpl(
    private val handler: MangaDatabaseHandler,
) : MangaTrackRepository {

    override suspend fun getTracksByMangaId(mangaId: Long): List<MangaTrack> =
        handler.awaitList { manga_syncQueries.getTracksByMangaId(mangaId, ::mapTrack) }

    override fun getTracksByMangaIdAsFlow(mangaId: Long): Flow<List<MangaTrack>> =
        handler.subscribeToList { manga_syncQueries.getTracksByMangaId(mangaId, ::mapTrack) }

    override suspend fun insertManga(track: MangaTrack) {
        handler.await {
            // Passes every field except id, in the insert's parameter order.
            manga_syncQueries.insertTrack(
                track.manga_id, track.tracker_id, track.remote_id, track.library_id, track.title, track.last_chapter_read,
                track.total_chapters, track.status, track.score, track.tracking_url, track.started_reading_date,
                track.finished_reading_date, track.private,
            )
        }
    }

    /**
     * Deletes by the pair of manga id and tracker id, not by track id.
     */
    override suspend fun delete(mangaId: Long, trackerId: Long) {
        handler.await { manga_syncQueries.deleteTrack(mangaId, trackerId) }
    }

    /**
     * Column 2 is the tracker id, handed to MangaTrack.create before the other fields are set.
     * Every column except id (0) and library_id (4) is unwrapped with !!, so a null in any of them
     * throws.
     */
    private fun mapTrack(cursor: SqlCursor): MangaTrack = MangaTrack.create(cursor.getLong(2)!!).apply {
        id = cursor.getLong(0)
        manga_id = cursor.getLong(1)!!
        remote_id = cursor.getLong(3)!!
        library_id = cursor.getLong(4)
        title = cursor.getString(5)!!
        last_chapter_read = cursor.getDouble(6)!!
        total_chapters = cursor.getLong(7)!!
        status = cursor.getLong(8)!!
        score = cursor.getDouble(9)!!
        tracking_url = cursor.getString(10)!!
        started_reading_date = cursor.getLong(11)!!
        finished_reading_date = cursor.getLong(12)!!
        private = cursor.getBoolean(13)!!
    }
}
