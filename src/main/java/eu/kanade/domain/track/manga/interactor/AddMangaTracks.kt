package eu.kanade.domain.track.manga.interactor

import eu.kanade.tachiyomi.data.database.models.manga.MangaTrack
import eu.kanade.tachiyomi.data.track.MangaTracker
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import tachiyomi.domain.track.manga.repository.MangaTrackRepository

/**
 * Binds a manga to a tracker's title: the manga's progress so far (its highest read chapter) goes
 * to the user's list with it, and the track is stored.
 */
class AddMangaTracks(
    private val trackRepository: MangaTrackRepository,
    private val chapterRepository: ChapterRepository,
) {

    suspend fun bind(tracker: MangaTracker, item: MangaTrack, mangaId: Long) {
        item.manga_id = mangaId
        item.last_chapter_read = chapterRepository.getChapterByMangaId(mangaId)
            .filter { it.read && it.isRecognizedNumber }
            .maxOfOrNull { it.chapterNumber } ?: 0.0
        trackRepository.insertManga(tracker.bind(item))
    }
}
