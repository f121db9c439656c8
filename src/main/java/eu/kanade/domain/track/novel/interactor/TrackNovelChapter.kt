package eu.kanade.domain.track.novel.interactor

import android.content.Context
import eu.kanade.domain.track.novel.model.toDbTrack
import eu.kanade.domain.track.novel.service.DelayedNovelTrackingUpdateJob
import eu.kanade.domain.track.novel.store.DelayedNovelTrackingStore
import eu.kanade.tachiyomi.data.track.MangaTracker
import eu.kanade.tachiyomi.data.track.TrackerManager
import kotlinx.coroutines.CancellationException
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat
import tachiyomi.domain.track.novel.interactor.GetNovelTracks
import tachiyomi.domain.track.novel.interactor.InsertNovelTrack

/**
 * Sends a novel's reading progress to each signed-in tracker it is bound to, when [chapterNumber]
 * is past the track's last chapter read. A tracker that cannot be reached keeps the progress in
 * [DelayedNovelTrackingStore] (when [setupJobOnFailure]) and the delayed update job sends it later.
 */
class TrackNovelChapter(
    private val getTracks: GetNovelTracks,
    private val trackerManager: TrackerManager,
    private val insertTrack: InsertNovelTrack,
    private val delayedTrackingStore: DelayedNovelTrackingStore,
) {

    suspend fun await(context: Context, novelId: Long, chapterNumber: Double, setupJobOnFailure: Boolean = true) {
        getTracks.await(novelId).forEach { track ->
            val tracker = trackerManager.get(track.trackerId)
            if (tracker !is MangaTracker || !tracker.isLoggedIn || chapterNumber <= track.lastChapterRead) return@forEach
            val updated = track.copy(lastChapterRead = chapterNumber)
            try {
                tracker.update(updated.toDbTrack(), true)
                insertTrack.await(updated)
                delayedTrackingStore.removeNovelItem(track.id)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logcat(LogPriority.WARN, e) { "Could not update ${tracker.name} for novel $novelId" }
                if (setupJobOnFailure) {
                    delayedTrackingStore.addNovel(track.id, chapterNumber)
                    DelayedNovelTrackingUpdateJob.setupTask(context)
                }
            }
        }
    }
}
