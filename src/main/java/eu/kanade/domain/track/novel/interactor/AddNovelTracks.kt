package eu.kanade.domain.track.novel.interactor

import eu.kanade.domain.track.novel.model.toNovelTrack
import eu.kanade.tachiyomi.data.database.models.manga.MangaTrack
import eu.kanade.tachiyomi.data.track.MangaTracker
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.track.novel.interactor.InsertNovelTrack

/**
 * Binds a novel to a tracker's title: the novel's progress so far (its highest read chapter) goes
 * to the user's list with it, and the track is stored.
 */
class AddNovelTracks(
    private val insertTrack: InsertNovelTrack,
    private val chapterRepository: NovelChapterRepository,
) {

    suspend fun bind(tracker: MangaTracker, item: MangaTrack, novelId: Long) {
        item.manga_id = novelId
        item.last_chapter_read = chapterRepository.getChapterByNovelId(novelId)
            .filter { it.read && it.isRecognizedNumber }
            .maxOfOrNull { it.chapterNumber } ?: 0.0
        val bound = tracker.bind(item)
        insertTrack.await(bound.toNovelTrack(skipIfNew = false)!!)
    }
}
