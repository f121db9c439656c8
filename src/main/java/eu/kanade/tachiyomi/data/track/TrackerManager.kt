/*
 * Builds one instance of each tracker, each with a fixed numeric id, and collects them in a single
 * list that every lookup and sign-in query scans. get and loggedInTrackers read the current state
 * once. loggedInNovelTrackersFlow merges the sign-in flows of the MangaTracker subset and emits
 * again whenever any one of them changes.
 */
package eu.kanade.tachiyomi.data.track

import eu.kanade.tachiyomi.data.track.anilist.Anilist
import eu.kanade.tachiyomi.data.track.bangumi.Bangumi
import eu.kanade.tachiyomi.data.track.kitsu.Kitsu
import eu.kanade.tachiyomi.data.track.mangaupdates.MangaUpdates
import eu.kanade.tachiyomi.data.track.myanimelist.MyAnimeList
import eu.kanade.tachiyomi.data.track.novellist.NovelList
import eu.kanade.tachiyomi.data.track.novelupdates.NovelUpdates
import eu.kanade.tachiyomi.data.track.shikimori.Shikimori
import eu.kanade.tachiyomi.data.track.simkl.Simkl
import eu.kanade.tachiyomi.data.track.tmdb.Tmdb
import eu.kanade.tachiyomi.data.track.trakt.Trakt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The app's trackers, each under its own id. */
class TrackerManager {

    /**
     * get matches on these ids, so no two trackers may share one.
     */
    val myAnimeList = MyAnimeList(1L)
    val aniList = Anilist(2L)
    val kitsu = Kitsu(Kitsu.ID)
    val shikimori = Shikimori(4L)
    val bangumi = Bangumi(5L)
    val mangaUpdates = MangaUpdates(7L)
    val simkl = Simkl(101L)
    val trakt = Trakt(103L)
    val tmdb = Tmdb(104L)
    val novelUpdates = NovelUpdates(301L)
    val novelList = NovelList(302L)

    /**
     * This order is kept by loggedInTrackers and by the novel tracker flow, because both filter
     * this list.
     */
    val trackers: List<BaseTracker> =
        listOf(myAnimeList, aniList, kitsu, shikimori, bangumi, mangaUpdates, simkl, trakt, tmdb, novelUpdates, novelList)

    /**
     * Returns null when no tracker has the id.
     */
    fun get(id: Long): BaseTracker? = trackers.find { it.id == id }

    fun loggedInTrackers(): List<BaseTracker> = trackers.filter { it.isLoggedIn }

    /** The signed-in trackers that keep novels: the list trackers ([MangaTracker]). */
    fun loggedInNovelTrackersFlow(): Flow<List<BaseTracker>> {
        // filter keeps the list order, so the boolean array that combine hands over lines up index
        // by index with novelTrackers.
        val novelTrackers = trackers.filter { it is MangaTracker }
        // combine emits only after every flow has emitted once. For example, with [aniList, kitsu]
        // giving [true, false], the emitted list is [aniList].
        return combine(novelTrackers.map { it.isLoggedInFlow() }) { loggedIn ->
            novelTrackers.filterIndexed { index, _ -> loggedIn[index] }
        }
    }
}
