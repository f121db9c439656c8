/*
 * Keeps novel tracker entries in novel_sync: a lookup by track id, reads by novel once or as a
 * flow, an insert, and a delete by the pair of novel and tracker. mapTrack binds fields by column
 * index, so the queries' column order must match it.
 */
package tachiyomi.data.track.novel

import app.cash.sqldelight.db.SqlCursor
import kotlinx.coroutines.flow.Flow
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.track.novel.model.NovelTrack
import tachiyomi.domain.track.novel.repository.NovelTrackRepository

/** The novels' tracker entries, in the novel database's novel_sync table. */
class NovelTrackRepositoryImpl(
    private val handler: NovelDatabaseHandler,
) : NovelTrackRepository {

    /**
     * Null when no row has this id.
     */
    override suspend fun getTrackById(id: Long): NovelTrack? =
        handler.awaitOneOrNull { novel_syncQueries.getNovelTrackById(id, ::mapTrack) }

    override suspend fun getTracksByNovelId(novelId: Long): List<NovelTrack> =
        handler.awaitList { novel_syncQueries.getNovelTracksByNovelId(novelId, ::mapTrack) }

    override fun getTracksByNovelIdAsFlow(novelId: Long): Flow<List<NovelTrack>> =
        handler.subscribeToList { novel_syncQueries.getNovelTracksByNovelId(novelId, ::mapTrack) }

    override suspend fun insertNovel(track: NovelTrack) {
        handler.await {
            // Passes every field except id, in the insert's parameter order; remoteUrl, startDate
            // and finishDate fill the tracking URL and date columns.
            novel_syncQueries.insertNovelTrack(
                track.novelId, track.trackerId, track.remoteId, track.libraryId, track.title, track.lastChapterRead,
                track.totalChapters, track.status, track.score, track.remoteUrl, track.startDate, track.finishDate,
                track.private,
            )
        }
    }

    /**
     * Deletes by the pair of novel id and tracker id, not by track id.
     */
    override suspend fun delete(novelId: Long, trackerId: Long) {
        handler.await { novel_syncQueries.deleteNovelTrack(novelId, trackerId) }
    }

    /**
     * Reads columns 0 to 13 by index. Only libraryId (4) may be null; a null in any other column
     * throws at its !!, including id, unlike the manga mapper.
     */
    private fun mapTrack(cursor: SqlCursor) = NovelTrack(
        id = cursor.getLong(0)!!,
        novelId = cursor.getLong(1)!!,
        trackerId = cursor.getLong(2)!!,
        remoteId = cursor.getLong(3)!!,
        libraryId = cursor.getLong(4),
        title = cursor.getString(5)!!,
        lastChapterRead = cursor.getDouble(6)!!,
        totalChapters = cursor.getLong(7)!!,
        status = cursor.getLong(8)!!,
        score = cursor.getDouble(9)!!,
        remoteUrl = cursor.getString(10)!!,
        startDate = cursor.getLong(11)!!,
        finishDate = cursor.getLong(12)!!,
        private = cursor.getBoolean(13)!!,
    )
}
