/*
 * Converts novel tracking records in both directions between the domain NovelTrack and the
 * database MangaTrack model, so novel tracks reuse the manga track storage shape. novelId maps to
 * manga_id and remoteUrl maps to tracking_url.
 */
package eu.kanade.domain.track.novel.model

import eu.kanade.tachiyomi.data.database.models.manga.MangaTrack
import tachiyomi.domain.track.novel.model.NovelTrack

/**
 * Builds a MangaTrack for the same tracker and copies every field across, keeping the domain id as
 * the database id.
 */
fun NovelTrack.toDbTrack() = MangaTrack.create(trackerId).also {
    it.id = id
    it.manga_id = novelId
    it.remote_id = remoteId
    it.library_id = libraryId
    it.title = title
    it.last_chapter_read = lastChapterRead
    it.total_chapters = totalChapters
    it.status = status
    it.score = score
    it.tracking_url = remoteUrl
    it.started_reading_date = startDate
    it.finished_reading_date = finishDate
    it.private = this.private
}

/**
 * A record with an id converts with that id. A record without an id yields null when skipIfNew is
 * true, and otherwise a NovelTrack with id -1.
 */
fun MangaTrack.toNovelTrack(skipIfNew: Boolean) = this.id?.let {
    NovelTrack(
        id = this.id ?: -1,
        novelId = this.manga_id,
        trackerId = this.tracker_id,
        remoteId = this.remote_id,
        libraryId = this.library_id,
        title = this.title,
        lastChapterRead = this.last_chapter_read,
        totalChapters = this.total_chapters,
        status = this.status,
        score = this.score,
        remoteUrl = this.tracking_url,
        startDate = this.started_reading_date,
        finishDate = this.finished_reading_date,
        private = this.private,
    )
} ?: if (skipIfNew) null else {
    NovelTrack(
        id = -1,
        novelId = this.manga_id,
        trackerId = this.tracker_id,
        remoteId = this.remote_id,
        libraryId = this.library_id,
        title = this.title,
        lastChapterRead = this.last_chapter_read,
        totalChapters = this.total_chapters,
        status = this.status,
        score = this.score,
        remoteUrl = this.tracking_url,
        startDate = this.started_reading_date,
        finishDate = this.finished_reading_date,
        private = this.private,
    )
}
